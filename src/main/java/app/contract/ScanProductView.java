/*
 * The presenter echoes the code with showIsbn and then reports either showProduct or clearResult;
 * showInstructions and resetView carry no data.
 */
package app.contract;

import app.base.BaseView;
import app.product.ProductDetails;

/**
 * The scan screen as its presenter sees it: the code in the input field, the product found for
 * it, or no product (clearResult); resetView starts the next scan.
 */
public interface ScanProductView extends BaseView {
    void showIsbn(String isbnNumber);

    void resetView();

    void clearResult();

    void showProduct(ProductDetails product);

    void showInstructions();
}
