/*
 * Base screen that ties an MVP presenter, loading and message dialogs, connectivity tracking and
 * event-bus subscriptions into the activity lifecycle. onCreate prepares dependencies and the
 * rating prompt, sets the layout, then creates and attaches the presenter before handing over to
 * the subclass's onViewReady; onDestroy detaches the view again. A connectivity broadcast receiver
 * lives from onStart to onStop, while event-bus registration through EventBusHelper lives from
 * onResume to onPause. Subclasses fill in the abstract hooks and override
 * onConnectivityStateChanged to react to network changes.
 */
package app.base;

import app.dialog.InputDialog;

import app.events.ConnectivityEvent;
import app.events.ErrorEvent;
import app.events.UpgradeRequiredEvent;

import app.config.FeatureFlags;

import app.dialogs.PurchaseOptionsDialog;

import app.service.ConnectivityBroadcastReceiver;

import app.ui.extensions.ActivityExtensionsKt;

import app.util.DeviceUtils;
import app.util.EventBusHelper;
import app.util.IntentLauncher;
import app.util.RatingPrompt;
import app.util.ViewHelpers;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.MvpActivity;

import eu.ixmero.kompass.R;
import eu.ixmero.kompass.model.MapCount;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity<P extends BasePresenter2> extends MvpActivity<P> implements BaseView {
    /**
     * Null whenever no loading dialog is up; showLoadingDialog builds one only while this is null
     * and hideLoadingDialog clears it, so repeated show calls never stack dialogs.
     */
    private AlertDialog loadingDialog;
    /**
     * Package-visible so BaseFragment hands its RatingPrompt the same threshold.
     */
    static final int RATING_PROMPT_THRESHOLD = 5;
    RatingPrompt ratingPrompt;
    /**
     * Replaced with a new instance on each onStart and unregistered in onStop, so the pair must
     * stay balanced.
     */
    private ConnectivityBroadcastReceiver connectivityReceiver;

    /**
     * setupViews runs first so getRootLayout can return a built view; edge-to-edge styling is
     * applied only after the content view is set.
     */
    private void initLayout() {
        setupViews();
        setContentView(getRootLayout().getRootView());
        applyEdgeToEdge();
    }

    /**
     * The screen's system bars, once its layout is shown; screens that style them override it.
     */
    protected void applyEdgeToEdge() {
    }

    /**
     * The title a screen shows in its toolbar; none by default.
     */
    public String getToolbarTitle() {
        return "";
    }

    /**
     * The receiver is kept in a field because unregisterConnectivityReceiver must pass the same
     * instance back.
     */
    private void registerConnectivityReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityReceiver = new ConnectivityBroadcastReceiver();
        ActivityExtensionsKt.registerReceiverCompat(this, connectivityReceiver, intentFilter);
    }

    /**
     * Online, the payment screen opens; offline, the connection-required dialog is shown instead.
     */
    private void checkConnectivity() {
        if (DeviceUtils.isNetworkAvailable(this)) {
            IntentLauncher.openPayment(this);
        } else {
            new InputDialog(this, 0, R.string.connection_required, R.string.ok, 0, false) {
            }.show();
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * this relies on onStart having registered it.
     */
    private void unregisterConnectivityReceiver() {
        unregisterReceiver(connectivityReceiver);
    }

    /**
     * Both refreshConnectivity and the default hook end here; subclasses override
     * onConnectivityStateChanged rather than this.
     */
    public void onConnectivityChanged(boolean isConnected) {
        onConnectivityStateChanged(isConnected);
    }

    protected abstract void initDependencies();

    public abstract void setupViews();

    public abstract View getRootLayout();

    public abstract BasePresenter2 createPresenter();

    protected abstract void onViewReady(Bundle savedInstanceState);

    @Override
    public void onMapCount(@NonNull MapCount mapCount) {
        ViewHelpers.showMapCountDialog(this, mapCount);
    }

    protected void showLoginRequired() {
        new PurchaseOptionsDialog().show(getSupportFragmentManager(), "Login.Required.Fragment.Tag");
    }

    @Override
    public void showRatingPrompt(int screen) {
        // ratingPrompt is made in onCreate; the store's rating page opens at the screen's fifth
        // showing.
        if (ratingPrompt.shouldShow(screen)) {
            // The prompt display is logged as a "rating_popup" event, with the trigger text from
            // RatingPrompt, before the review flow is requested.
            Bundle bundle = new Bundle();
            bundle.putString("type", "display");
            bundle.putString("trigger", ratingPrompt.getTrigger(screen));
            trackActionWithBundle("rating_popup", bundle);
            ActivityExtensionsKt.requestAppReview(this);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public void showLoadingDialog() {
        // Built once and kept until hideLoadingDialog; the transparent background leaves only the
        // progress layout visible. Only outside touches are blocked, so the back key can still
        // cancel it.
        if (loadingDialog == null) {
            loadingDialog = new AlertDialog.Builder(this).create();
            View view = LayoutInflater.from(this).inflate(R.layout.lay_dialog_progress_bar, null);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loadingDialog.setView(view);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }
    }

    @Override
    public void showRetryDialog() {
        // Confirming closes the dialog and repeats the connectivity check, so a user back online
        // goes on to payment, and one still offline sees the connection-required dialog.
        new InputDialog(this, R.string.retry, R.string.retry_message, R.string.retry_good, R.string.cancel, false) {
            @Override
            public void onConfirm(@NonNull String input) {
                close();
                recheckConnectivity(BaseActivity.this);
            }
        }.show();
    }

    @Override
    public void showNetworkError() {
        new InputDialog(this, 0, R.string.no_internet_connection, R.string.ok, 0, false).show();
    }

    @Override
    public void showMessage(@NonNull String message) {
        ActivityExtensionsKt.showToast(this, message);
    }

    /**
     * Reached from an ErrorEvent: the user is sent back to the start screen and then told the
     * content could not be opened.
     */
    protected void showErrorToast() {
        IntentLauncher.openStartScreen(this);
        Toast.makeText(this, getString(R.string.unable_to_open), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch while a text field holds focus hides the keyboard first; the event is still
        // passed on, so the tap reaches its view as usual.
        if (getCurrentFocus() instanceof EditText) {
            ActivityExtensionsKt.hideKeyboard(this);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onLoginRequired() {
        showLoginRequired();
    }

    @Override
    public void showError(@NonNull Throwable error) {
        // Errors that DeviceUtils classes as network errors get the localized no-connection text;
        // any other error shows its own message, which may be null.
        if (DeviceUtils.isNetworkError(error)) {
            ActivityExtensionsKt.showToast(this, getString(R.string.no_internet_connection));
        } else {
            ActivityExtensionsKt.showToast(this, error.getMessage());
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Dependencies and the rating prompt exist before super.onCreate; the presenter is
        // attached to the view before onViewReady, so subclasses can use it right away.
        initDependencies();
        ratingPrompt = new RatingPrompt(this, RATING_PROMPT_THRESHOLD);
        super.onCreate(savedInstanceState);
        initLayout();
        attachPresenter(createPresenter());
        presenter.attachView(getMvpView());
        onViewReady(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this the presenter no longer reaches the destroyed screen.
        presenter.detachView();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull UpgradeRequiredEvent event) {
        // Consume the sticky event so it is not delivered again
        EventBus.getDefault().removeStickyEvent(event);
        // A sticky event is delivered even when posted before this screen registered; removing it
        // first means it is handled once, and the upgrade screen opens only while the flag is off.
        if (!FeatureFlags.isEnabled()) {
            IntentLauncher.openUpgradeApp(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home/up button acts as a back press.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBusHelper.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The current state is pushed through the hook on every resume, so a screen paused through
        // a network change starts from the right state.
        refreshConnectivity();
        EventBusHelper.register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerConnectivityReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterConnectivityReceiver();
    }

    public void refreshConnectivity() {
        onConnectivityChanged(DeviceUtils.isNetworkAvailable(this));
    }

    protected void onConnectivityStateChanged(boolean isConnected) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull ErrorEvent errorEvent) {
        showErrorToast();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull ConnectivityEvent connectivityEvent) {
        // Bus events go straight to the hook, skipping onConnectivityChanged.
        onConnectivityStateChanged(connectivityEvent.isConnected());
    }

    // Used by the retry dialog to run the connectivity check again
    static void recheckConnectivity(BaseActivity baseActivity) {
        // Runs the same online check as the payment flow above.
        baseActivity.checkConnectivity();
    }
}
