/*
 * Two login-state queries and the attach/detach pair that bounds how long a presenter holds its
 * view.
 */
package app.base;

/**
 * What the base screens need of any presenter: the view is attached after the layout is built and
 * detached when the screen goes away.
 */
public interface BasePresenter2 {
    boolean isGuest();

    boolean isLoggedIn();

    void attachView(BaseView baseView);

    void detachView();
}
