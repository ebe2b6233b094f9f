/*
 * Static setters for UnlockProductPresenter: injectRepo stores a GetLoggedUserUseCase in
 * productUnlockHelper, and injectPrefs stores the unlock use case in unlockUserProductInteractor.
 */
package app.presenter;

import app.usecase.GetLoggedUserUseCase;
import app.usecase.UnlockProductUseCase;

public abstract class ProductFragmentSetters {
  public static void injectRepo(UnlockProductPresenter instance,
      GetLoggedUserUseCase productUnlockHelper) {
    instance.productUnlockHelper = productUnlockHelper;
  }

  public static void injectPrefs(UnlockProductPresenter instance,
      UnlockProductUseCase unlockUserProductInteractor) {
    instance.unlockUserProductInteractor = unlockUserProductInteractor;
  }
}
