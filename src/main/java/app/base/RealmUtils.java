/*
 * attachPresenter's cast to P checks nothing, because P is erased to BasePresenter2, so a wrong
 * presenter fails only where it is used; getMvpView fails at once unless the fragment implements
 * BaseView.
 */
package app.base;

import androidx.fragment.app.Fragment;

/**
 * Holds a fragment's presenter, as MvpActivity does for activities: the presenter the fragment
 * creates is kept under its own type, and the fragment itself is the view it talks to.
 */
public abstract class RealmUtils<V extends BaseView, P extends BasePresenter2> extends Fragment {
    protected P presenter;

    @SuppressWarnings("unchecked")
    protected void attachPresenter(BasePresenter2 presenter) {
        this.presenter = (P) presenter;
    }

    @SuppressWarnings("unchecked")
    protected V getMvpView() {
        return (V) this;
    }
}
