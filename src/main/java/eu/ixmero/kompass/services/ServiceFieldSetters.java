/*
 * Fills the fields of three services from outside them: each method takes a service instance and
 * its collaborators and assigns them one by one. It sits in the services package because the
 * fields are package-visible, and a service's fields stay null until its method has run, so it
 * must be called before the service uses them.
 */
package eu.ixmero.kompass.services;

import app.data.SettingsStore;
import app.location.LiveLocationService;
import app.location.TourRecorder;
import app.remote.ErrorMessageResolver;
import app.repository.UserRepository;
import app.usecase.EmptyStateBinding;
import app.usecase.SendLocationUseCase;

import evlarix.PhotoUploader;
import evlarix.TourUploader;

/**
 * Static setters for the package-visible fields of the recording, live tracking and upload
 * services, which the application's component fills when a service is created.
 */
public final class ServiceFieldSetters {

    /**
     * Private so the class is never instantiated; it only holds static methods.
     */
    private ServiceFieldSetters() {
    }

    public static void injectRecordTourService(RecordTourService instance, TourRecorder tourRecorder,
                                               SettingsStore tourStorage) {
        // Plain assignments with no null checks: a null argument is stored as is, and calling
        // again replaces the earlier values.
        instance.tourRecorder = tourRecorder;
        instance.tourStorage = tourStorage;
    }

    public static void injectLiveTrackingService(LiveTrackingService instance, LiveLocationService locationTracker,
                                                 SendLocationUseCase locationRepository,
                                                 EmptyStateBinding liveTrackingRepository, UserRepository userPreferences) {
        instance.locationTracker = locationTracker;
        instance.locationRepository = locationRepository;
        instance.liveTrackingRepository = liveTrackingRepository;
        instance.userPreferences = userPreferences;
    }

    public static void injectEvlaRixService(EvlaRixService instance, TourUploader tourUploader, PhotoUploader photoUploader,
                                            UserRepository sessionManager, ErrorMessageResolver errorMessageMapper) {
        instance.tourUploader = tourUploader;
        instance.photoUploader = photoUploader;
        instance.sessionManager = sessionManager;
        instance.errorMessageMapper = errorMessageMapper;
    }
}
