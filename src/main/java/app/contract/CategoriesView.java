/*
 * The presenter pushes categories, loading, a generic error or a login request; the screen reports
 * clicks back by the clicked view and its position.
 */
package app.contract;

import android.view.View;

import java.util.List;

import app.base.BaseView;
import app.logging.Logger;
import eu.ixmero.kompass.model.ProductsCategory;

/**
 * A product categories screen as its presenter sees it (the presenter names it
 * ProductCategoriesView); a category row's click comes back through onCategoryClick.
 */
public interface CategoriesView extends BaseView {
    void showCategories(List<ProductsCategory> categories);

    /**
     * Loading: the screen shows its content area with the loading row while it has no categories.
     */
    void showContent();

    void showGenericError();

    void showLoginRequired();

    /**
     * The categories could not be loaded; by default only the error is logged.
     */
    default void onLoadFailed(String error) {
        // The message goes only to the log, so a screen that keeps this default shows the user
        // nothing on failure.
        Logger.log(error);
    }

    void onCategoryClick(View view, int position);
}
