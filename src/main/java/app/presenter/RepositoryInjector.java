/*
 * Three static setters for a ProductToursPresenter's package-visible fields. They do no null
 * checks, and a repeat call replaces the field.
 */
package app.presenter;

import app.usecase.TourDetailsUseCase;
import app.usecase.CollectionItemsUseCase;
import app.usecase.GetUnlockedProductByIdUseCase;

public abstract class RepositoryInjector {

   public static void injectDatabaseUnlockedProductInteractor(
      ProductToursPresenter instance,
      GetUnlockedProductByIdUseCase databaseUnlockedProductInteractor
   ) {
      instance.databaseUnlockedProductInteractor = databaseUnlockedProductInteractor;
   }

   /**
    * Takes a TourDetailsUseCase for productToursInteractor.
    */
   public static void injectProductToursInteractor(
      ProductToursPresenter instance,
      TourDetailsUseCase productToursInteractor
   ) {
      instance.productToursInteractor = productToursInteractor;
   }

   /**
    * Takes a CollectionItemsUseCase for databaseProductToursInteractor, so check types rather than
    * names when wiring.
    */
   public static void injectDatabaseProductToursInteractor(
      ProductToursPresenter instance,
      CollectionItemsUseCase databaseProductToursInteractor
   ) {
      instance.databaseProductToursInteractor = databaseProductToursInteractor;
   }
}
