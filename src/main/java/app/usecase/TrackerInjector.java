package app.usecase;

import app.util.AppEventTracker;

public abstract class TrackerInjector {
    /**
     * Writes straight into the task's field and replaces any earlier value.
     */
    public static void injectMultipartUtils(UpdateUserProfileImageUseCase instance, AppEventTracker multipartUtils) {
        instance.multipartUtils = multipartUtils;

    }
}
