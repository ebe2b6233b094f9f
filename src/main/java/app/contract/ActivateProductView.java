/*
 * Beyond BaseView, the presenter can report only these two outcomes; any other result needs a new
 * member here.
 */
package app.contract;

import app.base.BaseView;

/**
 * The activation screen as its presenter sees it (the presenter names it UnlockProductView):
 * initialize follows a successful unlock and goes on to the product, showError marks the code as
 * wrong.
 */
public interface ActivateProductView extends BaseView {
    void initialize();

    void showError();
}
