/*
 * The typed code and the product it is meant for arrive in one call, so the check needs no other
 * state from the screen.
 */
package app.contract;

import app.base.BasePresenter2;
import app.dialogs.UnlockProduct;

/**
 * The activation screen's presenter (the screen names it ActivateProductPresenter): a code the
 * user typed unlocks the product when it is one of the product's codes and the server accepts it.
 */
public interface UnlockProductContract extends BasePresenter2 {
    void onProductCodeEntered(String inputValue, UnlockProduct product);

    void onDestroy();
}
