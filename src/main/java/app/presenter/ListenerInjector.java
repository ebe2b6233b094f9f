/*
 * Static setters that fill the package-visible fields of a TourDetailsPresenter2, one field per
 * setter, with the context, interactors, utilities and error handling. There are no null checks,
 * so a field that is never injected stays null, and calling a setter again replaces the earlier
 * instance. Several setter names differ from the field or the type they handle, so go by the
 * assignment when wiring.
 */
package app.presenter;

import app.remote.ErrorMessageResolver;

import app.usecase.GetTourDetailsUseCase;
import app.usecase.TourWaypointsImageUseCase;

import offlinemap.GetRedownloadedMapsCount;

import evlarix.DeleteStoredTourInteractor;
import evlarix.DeleteTourFromProfileInteractor;
import evlarix.LikeTourInteractor;

import app.util.ImageUtils;

import app.repository.MapRepository;

import android.content.Context;

public abstract class ListenerInjector {

   public static void injectContext(
      TourDetailsPresenter2 instance,
      Context context
   ) {
      instance.context = context;
   }

   public static void injectDeleteStoredTourInteractor(
      TourDetailsPresenter2 instance,
      DeleteStoredTourInteractor deleteStoredTourInteractor
   ) {
      instance.deleteStoredTourInteractor = deleteStoredTourInteractor;
   }

   public static void injectDeleteTourFromProfileInteractor(
      TourDetailsPresenter2 instance,
      DeleteTourFromProfileInteractor deleteTourFromProfileInteractor
   ) {
      instance.deleteTourFromProfileInteractor = deleteTourFromProfileInteractor;
   }

   /**
    * Writes the getRedownloadedMapsCount field, not a field named after the setter.
    */
   public static void injectRedownloadedMapsCount(
      TourDetailsPresenter2 instance,
      GetRedownloadedMapsCount redownloadedMapsCount
   ) {
      instance.getRedownloadedMapsCount = redownloadedMapsCount;
   }

   public static void injectImageUtils(
      TourDetailsPresenter2 instance,
      ImageUtils imageUtils
   ) {
      instance.imageUtils = imageUtils;
   }

   public static void injectLikeTourInteractor(
      TourDetailsPresenter2 instance,
      LikeTourInteractor likeTourInteractor
   ) {
      instance.likeTourInteractor = likeTourInteractor;
   }

   public static void injectMapRepository(
      TourDetailsPresenter2 instance,
      MapRepository mapRepository
   ) {
      instance.mapRepository = mapRepository;
   }

   /**
    * The network error handler is an ErrorMessageResolver, the same type the other presenters
    * receive in this role.
    */
   public static void injectNetworkErrorHandler(
      TourDetailsPresenter2 instance,
      ErrorMessageResolver networkErrorHandler
   ) {
      instance.networkErrorHandler = networkErrorHandler;
   }

   /**
    * Despite the interactor name, the value is a GetTourDetailsUseCase.
    */
   public static void injectTourDetailsInteractor(
      TourDetailsPresenter2 instance,
      GetTourDetailsUseCase tourDetailsInteractor
   ) {
      instance.tourDetailsInteractor = tourDetailsInteractor;
   }

   /**
    * Likewise takes a TourWaypointsImageUseCase for the tourWaypointsImageInteractor field.
    */
   public static void injectTourWaypointsImageInteractor(
      TourDetailsPresenter2 instance,
      TourWaypointsImageUseCase tourWaypointsImageInteractor
   ) {
      instance.tourWaypointsImageInteractor = tourWaypointsImageInteractor;
   }
}
