/*
 * Sends locally stored unsent purchases to the server one at a time. retryPurchase loads the
 * pending list, and sendPendingPurchases sends its head using the shared callback. On success the
 * list is reloaded, the head's token goes to BillingManager.startPurchase, and the purchase is
 * marked consumed and deleted from storage. On error the head is only dropped from memory. In both
 * cases the next purchase is sent. A round ends when the list is empty or the user is logged out.
 */
package app.usecase;

import app.util.AppUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import eu.ixmero.kompass.model.BaseNetworkModel;
import eu.ixmero.kompass.model.UnsentPurchases;
import eu.ixmero.kompass.model.db_models.UnsendPurchase;

import app.repository.UserRepository;

import app.billing.BillingManager;

import app.interactor.InteractorCallback;

import java.util.List;
import dagger.internal.Preconditions;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

public class PurchaseSyncTask extends UseCase {

    private UserRepository sessionStore;
    private BillingManager billingClient;

    /**
     * In-memory copy of the unsent list, where index 0 is the purchase being sent. It is set to
     * null when a round ends with nothing left.
     */
    private List pendingPurchases;
    private GetUnsentPurchasesUseCase purchaseRepository;

    /**
     * Set by a forced retryPurchase while isEnabled() was false. It is checked and cleared when a
     * round finds the list empty.
     */
    private boolean retryRequested = false;

    public PurchaseSyncTask(UserRepository sessionStore, BillingManager billingClient, GetUnsentPurchasesUseCase purchaseRepository) {

        this.sessionStore = sessionStore;
        this.billingClient = billingClient;
        this.purchaseRepository = purchaseRepository;
    }


    public static final class PurchaseRequest {

        private final UnsendPurchase purchase;

        private PurchaseRequest(UnsendPurchase purchase) {
            this.purchase = purchase;
        }

        static PurchaseRequest create(UnsendPurchase purchase) {
            return new PurchaseRequest(purchase);
        }
    }

    @Override
    protected Single run(Object request) {
        return sendPurchase((PurchaseRequest) request);
    }

    protected Single sendPurchase(PurchaseRequest request) {
        Preconditions.checkNotNull(request);
        return sessionStore.sendPurchase(request.purchase);
    }

    private void createSendCallback() {

        callback = new InteractorCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object result) {
                onResult((BaseNetworkModel) result);
            }

            public void onResult(BaseNetworkModel result) {
                // After a successful send, the list is loaded again from storage rather than
                // edited in memory.
                consumeUnsentPurchases();
            }

            @Override
            public void onError(Throwable error) {
                // A failed purchase is removed only from memory, not from storage, so the next
                // reload includes it again.
                removeHeadPurchase(false);
                Timber.e(error);
                FirebaseCrashlytics.getInstance().recordException(error);
                sendPendingPurchases();
            }
        };
    }

    private void sendPendingPurchases() {
        if (!AppUtils.isListEmpty(pendingPurchases)) {
            // A logged-out user ends the round with the list still set.
            if (!sessionStore.isLoggedIn()) {
                finish();
                return;
            }

            // The callback is built once and reused for every send.
            if (callback == null) {
                createSendCallback();
            }

            Timber.i("SendingPurchase");
            UnsendPurchase unsendPurchase = (UnsendPurchase) pendingPurchases.get(0);
            execute(callback, PurchaseRequest.create(unsendPurchase));
        } else {
            if (retryRequested) {
                retryRequested = false;
                // Passing false means this follow-up call cannot set the retry flag again.
                retryPurchase(false);
            } else {
                pendingPurchases = null;
                finish();

                Timber.i("NoPurchaseToSend");
            }
        }
    }

    public synchronized void retryPurchase(boolean force) {

        // If the task is enabled, the list is reloaded and sending starts. Otherwise an unforced
        // call is dropped and a forced one is remembered.
        if (isEnabled()) {
            reloadUnsentPurchases();
        } else {
            if (force) {
                Timber.i("reAttemptPurchase");
                retryRequested = true;
            }
        }
    }

    private void reloadUnsentPurchases() {

        InteractorCallback interactorCallback = new InteractorCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object result) {
                onResult((UnsentPurchases) result);
            }

            public void onResult(UnsentPurchases result) {
                super.onSuccess(result);
                pendingPurchases = result.getUnsentPurchasesList();
                sendPendingPurchases();
            }
        };


        purchaseRepository.execute(interactorCallback, null);
    }

    private void consumeUnsentPurchases() {

        InteractorCallback interactorCallback = new InteractorCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object result) {
                onResult((UnsentPurchases) result);
            }

            public void onResult(UnsentPurchases result) {
                super.onSuccess(result);
                pendingPurchases = result.getUnsentPurchasesList();
                //Consume the first pending purchase, then drop it from the list.
                UnsendPurchase unsendPurchase = (UnsendPurchase) pendingPurchases.get(0);
                billingClient.startPurchase(unsendPurchase.getPurchaseToken());
                sessionStore.markPurchaseConsumed();
                removeHeadPurchase(true);
                sendPendingPurchases();
            }
        };

        purchaseRepository.execute(interactorCallback, null);
    }

    private void removeHeadPurchase(boolean isLocallyVerified) {
        UnsendPurchase unsendPurchase = (UnsendPurchase) pendingPurchases.get(0);
        pendingPurchases.remove(unsendPurchase);
        if (isLocallyVerified) {
            // The storage delete runs on an io thread, and this method does not wait for it to
            // finish.
            sessionStore.deleteUnsentPurchase(unsendPurchase).subscribeOn(Schedulers.io()).subscribe();
        }
    }
}
