/*
 * Drives a billing screen: it turns prices into per-month figures, passes login state to the view,
 * checks a signature before each purchase and reacts to purchase results. A purchase call first
 * runs verifyLicense, then stores the chosen product in productId and shows it. The billing result
 * arrives in onPurchasesUpdated, which saves the first purchase through purchaseRepository and
 * afterwards calls premiumRepository.retryPurchase(true). View updates go through runOnView, and
 * failures are recorded in Crashlytics.
 */
package app.presenter;

import android.text.TextUtils;

import app.base.BasePresenter;

import app.interactor.InteractorCallback;
import app.interactor.OfflineMapsObserver;

import com.android.billingclient.api.Purchase;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.contract.BillingPresenterContract;

import eu.ixmero.kompass.R;
import eu.ixmero.kompass.exceptions.PurchaseException;

import java.security.SignatureException;
import java.util.List;

import app.logging.Logger;

import app.account.LoginState;

import app.repository.PublicRepository;

import app.repository.AuthRepository;
import app.usecase.PurchaseSyncTask;
import app.usecase.SavePurchaseUseCase;

import app.util.AppUtils;
import app.util.CredentialProvider;

import app.contract.BillingView;

public class BillingPresenter extends BasePresenter<BillingView> implements BillingPresenterContract {

    PurchaseSyncTask premiumRepository;
    AuthRepository authRepository;
    SavePurchaseUseCase purchaseRepository;
    PublicRepository productCatalog;
    /**
     * Product chosen by the last purchase call whose signature check passed; it stays unset until
     * then and is read by refreshSelection and showProductTitle.
     */
    String productId;

    BillingPresenter() {
    }

    @Override
    public Double monthlyPrice(long l) {
        // Treats l as millionths of a unit and divides by the months covered, here one; 4990000
        // gives 4.99.
        return l / 1000000.0 / 1;
    }

    @Override
    public Double quarterlyMonthlyPrice(long l) {
        // Three-month price spread over three months: 14970000 gives 14.97 / 3 = 4.99.
        return l / 1000000.0 / 3;
    }

    @Override
    public Double yearlyMonthlyPrice(long l) {
        // Yearly price spread over twelve months: 23880000 gives 23.88 / 12 = 1.99.
        return l / 1000000.0 / 12;
    }

    @Override
    public void refreshSelection() {
        // Calls isEmpty on productId, so purchase must have stored an id first; an empty id shows
        // nothing.
        if (!productId.isEmpty()) {
            runOnView(view -> showProductTitle(view));
        }
    }

    @Override
    public String getProductName() {
        return productCatalog.getTermsUrl();
    }

    @Override
    public void subscribeLoginState() {
        // Each emitted LoginState goes through onLoginStateChanged; errors go to the base observer
        // first and are then recorded in Crashlytics.
        authRepository.subscribe(new OfflineMapsObserver<LoginState>() {
            @Override
            public void onNext(LoginState loginState) {
                onLoginStateChanged(loginState);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            // Passes the state to the base observer before updating the view; any state other than
            // LOGGED_IN or NOT_LOGGED_IN shows the unknown-login view.
            public void onLoginStateChanged(LoginState loginState) {
                super.onNext(loginState);
                runOnView(view -> {
                    switch (loginState) {
                        case LOGGED_IN:
                            view.showLoggedIn();
                            break;
                        case NOT_LOGGED_IN:
                            view.showNotLoggedIn();
                            break;
                        default:
                            view.showLoginUnknown();
                    }
                });
            }
        }, null);
    }

    /**
     * Signs two fixed strings with CredentialProvider, and only a non-empty signature counts as
     * success. A SignatureException is logged and recorded and leaves the result false. On failure
     * this method itself shows the purchase-failed message and records a PurchaseException, so
     * callers only need the return value.
     */
    public boolean verifyLicense() {
        boolean loaded = false;
        try {
            String skvr = "29--90--1544107523230";
            String evr = "SIGNING_KEY_PLACEHOLDER";

            String stringSignature = CredentialProvider.sign(skvr, evr);
            loaded = !TextUtils.isEmpty(stringSignature);

        } catch (SignatureException e) {
            Logger.logError(e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        if (!loaded) {
            runOnView(view -> {
                showLicenseError(view);
            });
            FirebaseCrashlytics.getInstance().recordException(new PurchaseException("On purchase product failed CHECK HASHING BEFORE PURCHASING FAILED"));
        }

        return loaded;
    }

    @Override
    public void purchaseKompassPro() {
        purchase("kompasspro3");
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        Logger.log("onPurchasesUpdated");
        // 0 is the billing library's OK code. Only the first purchase in the list is shown with
        // progress and saved, and an empty list does nothing at all.
        if (responseCode == 0) {
            if (!AppUtils.isListEmpty(purchases)) {
                runOnView(view -> view.showProgress());
                handlePurchase(purchases.get(0));
            }
        } else if (responseCode == 1) {
            // A user cancel is only logged, with no message or report.
            Logger.log("USER_CANCELED");
        } else if (responseCode == 2) {
            Logger.log("SERVICE UNAVAILABLE");
            runOnView(view -> showNoInternetError(view));
            FirebaseCrashlytics.getInstance().recordException(new PurchaseException("On purchase product failed NO INTERNET"));
        } else if (responseCode == 7) {
            Logger.log("ITEM_ALREADY_OWNED");
            runOnView(view -> showAlreadyOwnedError(view));
            FirebaseCrashlytics.getInstance().recordException(new PurchaseException("On purchase product failed PRODUCT OWNED"));
        } else {
            // Any other code shows the generic purchase-failed message and records a report.
            runOnView(view -> showPaymentFailedError(view));

            FirebaseCrashlytics.getInstance().recordException(new PurchaseException("On purchase product failed PAYMENT FAILED"));
        }
    }

    private static void showNoInternetError(BillingView view) {
        view.showErrorMessage(R.string.error_no_internet);
    }

    private static void showAlreadyOwnedError(BillingView view) {
        view.showErrorMessage(R.string.purchase_already_owned_error);
    }

    private static void showPaymentFailedError(BillingView view) {
        view.showErrorMessage(R.string.purchase_failed_error);
    }

    /**
     * Uses the same message as a failed payment.
     */
    private static void showLicenseError(BillingView view) {
        view.showErrorMessage(R.string.purchase_failed_error);
    }

    private static void showProductInfo(String previousProductId, String productId, BillingView view) {
        view.showPreviousProduct(previousProductId);
        view.showProduct(productId);
    }

    private void showProductTitle(BillingView view) {
        view.showProductTitle(productId);
    }

    @Override
    public void purchase(String productId) {
        // The check runs before anything is stored, so a failed check leaves productId unchanged.
        // The old id is copied into a local first, so the lambda sends the view both the previous
        // id and the new one even though the field is overwritten.
        if (verifyLicense()) {
            String previousProductId = this.productId;
            this.productId = productId;
            runOnView(view -> showProductInfo(previousProductId, productId, view));
        }
    }

    /**
     * Saves the purchase's first SKU together with its token. On success retryPurchase(true) runs
     * whatever Boolean comes back; errors are left to InteractorCallback's own handling.
     */
    private void handlePurchase(Purchase purchase) {
        purchaseRepository.execute(new InteractorCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                super.onSuccess(result);
                onPurchaseSaved(result);
            }

            public void onPurchaseSaved(Boolean result) {
                premiumRepository.retryPurchase(true);
            }
        }, SavePurchaseUseCase.SavePurchaseParams.SavePurchaseParamsFactory.create(purchase.getSkus().get(0), purchase.getPurchaseToken()));
    }
}
