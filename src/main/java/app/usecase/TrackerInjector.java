package app.usecase;

import app.util.AppEventTracker;

public abstract class TrackerInjector {
    /**
     * Writes straight into the task's field and replaces any earlier tracker.
     */
    public static void injectTracker(UpdateUserProfileImageUseCase trackedTask, AppEventTracker appEventTracker) {
        trackedTask.multipartUtils = appEventTracker;

    }
}
