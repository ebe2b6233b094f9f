package app.base;

import androidx.core.util.Consumer;

import app.repository.UserRepository;

/**
 * Holds the view only between attachView and detachView.
 */
public abstract class BasePresenter<V extends BaseView> extends ViewDispatcher<V> implements BasePresenter2 {
    /**
     * Must be set before isGuest, isLoggedIn or canAccessContent is called.
     */
    protected UserRepository userRepository;
    private BaseView view;

    /**
     * While detached the callback is skipped, so late results are dropped. The view is passed as
     * Object.
     */
    protected final void notifyCallback(Callback callback) {
        if (view != null) {
            callback.onResult(view);
        }
    }

    public interface Callback {
        void onResult(Object object);
    }

    /**
     * Same rule as notifyCallback: while no view is attached the action is skipped.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void withView(Consumer<V> action) {
        if (view != null) {
            action.accept((V) view);
        }
    }

    protected final boolean isViewAttached() {
        return view != null;
    }

    /**
     * A logged-in guest does not count as having access.
     */
    public boolean canAccessContent() {
        return isLoggedIn() && !isGuest();
    }

    @Override
    public boolean isGuest() {
        return userRepository.isGuest();
    }

    @Override
    public boolean isLoggedIn() {
        return userRepository.isLoggedIn();
    }

    public boolean isUserLoggedIn() {
        return isLoggedIn();
    }

    @Override
    public void attachView(BaseView baseView) {
        this.view = baseView;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    /**
     * Presenters release their use cases here.
     */
    public void onDestroy() {
    }

    /**
     * Whether the app is online (the user repository's last known connectivity); presenters read
     * it as isOnline or isOnline().
     */
    public boolean isOnline() {
        return userRepository.isOnline();
    }
}
