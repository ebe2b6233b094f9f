/*
 * Static setters that each write one package-visible field of a BaseTourPlanner, such as the
 * context, routing services, repositories and tour session. None checks for null, so a field that
 * is never injected stays null, and a second call replaces the earlier value.
 * LiveServiceController extends BaseTourPlanner, so its flows read these fields.
 */
package app.presenter;

import app.remote.ErrorMessageResolver;

import app.usecase.UpdateTourUseCase;

import velvovo.TourSession;

import app.repository.MapRepository;
import app.repository.PublicRepository;

import app.routing.GpxService;
import app.routing.RoutingService;

import android.content.Context;

public abstract class ContextInjector {
    /**
     * ConnectivityState in LiveServiceController reads this context on every network check.
     */
    public static void injectContext(BaseTourPlanner instance, Context context) {
        instance.context = context;
    }

    public static void injectGpxService(BaseTourPlanner instance, GpxService gpxService) {
        instance.gpxService = gpxService;
    }

    /**
     * LiveServiceController.refreshImages calls isActive on this field first, so it must be set
     * before that call.
     */
    public static void injectTourSession(BaseTourPlanner instance, TourSession tourSession) {
        instance.tourSession = tourSession;
    }

    public static void injectRoutingService(BaseTourPlanner instance, RoutingService routingService) {
        instance.routingService = routingService;
    }

    public static void injectMapRepository(BaseTourPlanner instance, MapRepository mapRepository) {
        instance.mapRepository = mapRepository;
    }

    public static void injectErrorMessageResolver(BaseTourPlanner instance, ErrorMessageResolver errorMessageResolver) {
        instance.errorMessageResolver = errorMessageResolver;
    }

    public static void injectPublicRepository(BaseTourPlanner instance, PublicRepository publicRepository) {
        instance.publicRepository = publicRepository;
    }

    public static void injectUpdateTourUseCase(BaseTourPlanner instance, UpdateTourUseCase updateTourUseCase) {
        instance.updateTourUseCase = updateTourUseCase;
    }
}
