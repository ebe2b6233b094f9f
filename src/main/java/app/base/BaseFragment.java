/*
 * Base fragment that ties a presenter, loading and message dialogs, connectivity display,
 * event-bus subscriptions and analytics tracking into the fragment lifecycle. onAttach prepares
 * dependencies, the rating prompt and instance retention; onCreateView builds the layout and
 * attaches a new presenter, onViewCreated runs initViews then onViewReady, and onDestroyView
 * detaches the presenter and sets viewDestroyed. Event-bus registration follows visibility:
 * onActive runs on resume while not hidden and when the fragment is shown, onInactive on pause and
 * when it is hidden. Transition animations block window touches until they end, and the host is
 * cast to StartScreenActivity to show connectivity.
 */
package app.base;

import app.dialog.InputDialog;

import app.dialogs.PurchaseOptionsDialog;

import app.events.ConnectivityEvent;
import app.events.GeneralEvent;

import app.logging.Logger;

import app.profile.ProfileListener;

import app.ui.extensions.ActivityExtensionsKt;

import app.util.DeviceUtils;
import app.util.EventBusHelper;
import app.util.IntentLauncher;
import app.util.RatingPrompt;
import app.util.ViewHelpers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.analytics.FirebaseAnalytics;

import eu.ixmero.kompass.KompassApp;
import eu.ixmero.kompass.R;
import eu.ixmero.kompass.model.MapCount;
import eu.ixmero.kompass.view.activity.StartScreenActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment<V extends BaseView, P extends BasePresenter2>
        extends RealmUtils<V, P>
        implements ProfileListener, BaseView {
    /**
     * False from onCreateView until onDestroyView; with instance retention the fragment object can
     * outlive its view, so callbacks check isViewDestroyed before touching views.
     */
    protected boolean viewDestroyed;
    /**
     * Set true when there is no transition animation or when it ends; nothing here resets it to
     * false.
     */
    protected boolean animationFinished;
    RatingPrompt ratingPrompt;
    private AlertDialog loadingDialog;

    /**
     * Returns null while the fragment has no context or when the application object is not the
     * app's own Application class; tracking calls then only write to the log.
     */
    private FirebaseAnalytics getAnalytics() {
        if (getContext() != null
                && getContext().getApplicationContext() instanceof KompassApp) {
            return ((KompassApp) getContext().getApplicationContext()).getFirebaseAnalytics();
        }

        return null;
    }

    protected abstract void initDependencies();

    protected abstract void initLayout(LayoutInflater inflater, ViewGroup container);

    protected abstract View getLayoutRoot();

    protected abstract BasePresenter2 createPresenter();

    protected abstract String getScreenName();

    protected abstract void onViewReady(View view, Bundle savedInstanceState);

    protected void initViews() {
    }

    /**
     * Passed to setRetainInstance in both onAttach overloads; subclasses return false to be
     * rebuilt on configuration changes.
     */
    public boolean retainOnConfigChange() {
        return true;
    }

    /**
     * requireActivity and requireContext throw IllegalStateException when detached, so this must
     * only run while the fragment is attached.
     */
    private void recheckConnectivity() {
        if (DeviceUtils.isNetworkAvailable(requireActivity())) {
            IntentLauncher.openPayment(requireContext());
        } else {
            new InputDialog(requireActivity(), 0, R.string.connection_required, R.string.ok, 0, false) {
            }.show();
        }
    }

    @Override
    public void onMapCount(MapCount mapCount) {
        ViewHelpers.showMapCountDialog(requireActivity(), mapCount);
    }

    public void onConnectivityChanged(boolean isConnected) {
        // Requires the host to be a StartScreenActivity: the cast in getScreenActivity fails for
        // any other host, and getActivity is null after detach.
        getScreenActivity().setInternetConnectionVisible(isConnected);
    }

    public void refreshConnectivity() {
        // Reads the current network state directly rather than waiting for a broadcast or event.
        onConnectivityChanged(DeviceUtils.isNetworkAvailable(requireContext()));
    }

    @Override
    public void showRatingPrompt(int screen) {
        // ratingPrompt is made in onAttach, with the same threshold as the activities'.
        if (ratingPrompt.shouldShow(screen)) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "display");
            bundle.putString("trigger", ratingPrompt.getTrigger(screen));
            trackActionWithBundle("rating_popup", bundle);
            ActivityExtensionsKt.requestAppReview(requireActivity());
        }
    }

    protected StartScreenActivity getScreenActivity() {
        // Unchecked cast; every caller relies on the fragment being hosted by a
        // StartScreenActivity.
        return (StartScreenActivity) getActivity();
    }

    protected void onConnectivityStateChanged(boolean isConnected) {

    }

    public void onActivated(boolean isFirstTime) {
        Logger.debug("onActivated");

        // Screens whose name is null or empty are not tracked.
        String screenName = getScreenName();

        if (screenName != null && !screenName.isEmpty()) {
            trackScreen(screenName);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new AlertDialog.Builder(getContext()).create();
            View view = LayoutInflater.from(getContext()).inflate(R.layout.lay_dialog_progress_bar, null);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loadingDialog.setView(view);
            // Unlike the activity's dialog this one is not cancelable at all, so neither back nor
            // an outside touch can remove it; only hideLoadingDialog does.
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }

    protected void markAnimationFinished() {
        animationFinished = true;
    }

    /**
     * onInactive and onActive pair up event-bus registration, so each call to one is expected to
     * be matched by the other.
     */
    protected void onInactive() {
        EventBusHelper.unregister(this);
    }

    protected void onActive() {
        refreshConnectivity();
        EventBusHelper.register(this);
    }

    @Override
    public void showNetworkError() {
        new InputDialog(requireActivity(), 0, R.string.no_internet_connection, R.string.ok, 0, false).show();
    }

    @Override
    public void showMessage(String message) {
        ActivityExtensionsKt.showToast(requireActivity(), message);
    }

    @Override
    public void showRetryDialog() {
        openRetryDialog();
    }

    protected void openRetryDialog() {
        // Protected so subclasses can replace the dialog; confirming closes it and repeats the
        // connectivity check, which opens payment when online.
        new InputDialog(requireActivity(), R.string.retry, R.string.retry_message, R.string.retry_good, R.string.cancel, false) {
            @Override
            public void onConfirm(@NonNull String input) {
                close();
                recheckConnectivity(BaseFragment.this);
            }
        }.show();
    }

    protected void showLoginRequired() {
        new PurchaseOptionsDialog().show(requireActivity().getSupportFragmentManager(), "Login.Required.Fragment.Tag");
    }

    @Override
    public void onLoginRequired() {
        showLoginRequired();
    }

    @Override
    public void showError(@NonNull Throwable error) {
        if (DeviceUtils.isNetworkError(error)) {
            ActivityExtensionsKt.showToast(requireActivity(), getString(R.string.no_internet_connection));
        } else {
            ActivityExtensionsKt.showToast(requireActivity(), error.getMessage());
        }
    }

    @Override
    @CallSuper
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // Retention is set in both attach overloads, so the value holds whichever one the
        // framework calls.
        setRetainInstance(retainOnConfigChange());
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        // Dependencies and the rating prompt are ready before super.onAttach; the threshold is the
        // one BaseActivity uses.
        initDependencies();
        ratingPrompt = new RatingPrompt(context, BaseActivity.RATING_PROMPT_THRESHOLD);
        super.onAttach(context);
        setRetainInstance(retainOnConfigChange());
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation;
        // A nextAnim of 0 means no animation resource: the transition counts as finished at once,
        // and any touch block left by an earlier animation is cleared.
        if (nextAnim == 0) {
            markAnimationFinished();
            animation = super.onCreateAnimation(transit, enter, nextAnim);

            if (getActivity() != null) {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        } else {
            // With FLAG_NOT_TOUCHABLE on the activity window, taps during the transition cannot
            // reach either fragment; onAnimationEnd lifts it.
            animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            // Block touches while the transition animation runs
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The animation can outlive the host activity, so each window change checks
                    // that the fragment is still attached.
                    if (getActivity() != null) {
                        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (getActivity() != null) {
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }

                    markAnimationFinished();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        return animation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset on each new view because a retained fragment can build its view several times;
        // each view gets a new presenter.
        viewDestroyed = false;
        initLayout(inflater, container);
        attachPresenter(createPresenter());
        presenter.attachView(getMvpView());
        return getLayoutRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter loses its view here, while the fragment instance may live on.
        presenter.detachView();
        // Marks the view gone for callbacks that outlive it.
        viewDestroyed = true;
        Logger.debug("onDestroyView");
    }

    @Subscribe
    public void onEvent(@Nullable GeneralEvent event) {
        Logger.debug("onEvent");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Fragments switched by show/hide get no pause or resume, so their bus subscription
        // follows visibility here.
        if (hidden) {
            onInactive();
        } else {
            onActive();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onInactive();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment resumed while hidden stays unsubscribed until onHiddenChanged shows it.
        if (!isHidden()) {
            onActive();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs before the subclass's onViewReady, so views are set up by the time it
        // runs.
        initViews();
        onViewReady(view, savedInstanceState);
    }

    public void onStorageAndMapAccepted() {
        Logger.debug("onStorageAndMapAccepted");
    }

    public void onStorageAndMapDenied() {
        Logger.debug("onStorageAndMapAccepted");
    }

    public void onStoragePermissionAccepted() {
        Logger.debug("onStoragePermissionAccepted");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull ConnectivityEvent connectivityEvent) {
        // The event reaches only the hook; the host's connectivity indicator changes only through
        // onConnectivityChanged.
        onConnectivityStateChanged(connectivityEvent.isConnected());
    }

    protected void trackAction(@NonNull String action) {
        // The action is always logged, and sent to Firebase Analytics only while getAnalytics
        // finds an instance.
        Logger.logFormat("FirebaseTrackingAction: %s", action);
        FirebaseAnalytics analytics = getAnalytics();
        if (analytics != null) {
            analytics.logEvent(action, null);
        }
    }

    protected void trackActionWithBundle(@NonNull String action, Bundle bundle) {
        Logger.logFormat("FirebaseTrackingAction: %s", action);
        FirebaseAnalytics analytics = getAnalytics();
        if (analytics != null) {
            analytics.logEvent(action, bundle);
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    protected void trackScreen(@NonNull String screenName) {
        Logger.logFormat("FirebaseTrackingScreen: %s", screenName);
        FirebaseAnalytics analytics = getAnalytics();
        if (analytics != null) {
            // The screen name is sent as an ordinary event name, so it must meet Firebase's
            // event-name rules.
            analytics.logEvent(screenName, null);
        }
    }

    // Used by the retry dialog to run the connectivity check again
    static void recheckConnectivity(BaseFragment baseFragment) {
        // Runs the fragment's own online check from the retry dialog.
        baseFragment.recheckConnectivity();
    }

    // The host screen and the tracking calls under the names the fragments use.
    protected StartScreenActivity getMainActivity() {
        return getScreenActivity();
    }

    protected StartScreenActivity startScreenActivity() {
        return getScreenActivity();
    }

    public boolean isViewDestroyed() {
        // True between onDestroyView and the next onCreateView.
        return viewDestroyed;
    }

    protected void logEvent(@NonNull String action) {
        trackAction(action);
    }

    protected void logScreen(@NonNull String screenName) {
        trackScreen(screenName);
    }

    /**
     * Hooks the host screen calls on the fragment shown. By default a back press is not handled
     * and there is nothing to refresh or reset.
     */
    public boolean handleBackPressed() {
        return false;
    }

    public void refreshContent() {
    }

    public void resetContent() {
    }
}
