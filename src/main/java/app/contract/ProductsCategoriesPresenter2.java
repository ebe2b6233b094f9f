/*
 * The list calls it with the category id on every load and filter. It reads the two boolean
 * queries synchronously, since they return their answer at once and not through the view.
 */
package app.contract;

import app.base.BasePresenter2;

/**
 * The presenter of a category's product list: all products of the category (loadProducts), or
 * the user's unlocked ones (fetchProducts), filtered by title, and the map download of one.
 */
public interface ProductsCategoriesPresenter2 extends BasePresenter2 {
    void loadProducts(String categoryId);

    void fetchProducts(String categoryId);

    void downloadMap(String productId, String downloadType);

    /**
     * It takes the category id as well as the title, so each filter works on one category's
     * products.
     */
    void filterProducts(String categoryId, String title);

    /**
     * True once the list holds the user's unlocked products of the category.
     */
    boolean isUnlockedCategory();

    boolean isUserLoggedIn();

    void onDestroy();
}
