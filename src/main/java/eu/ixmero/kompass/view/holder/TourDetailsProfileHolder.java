/*
 * Declares an abstract view holder base for tour details profile rows.
 */
package eu.ixmero.kompass.view.holder;

import app.search.ui.BaseViewHolder;

abstract public class TourDetailsProfileHolder extends BaseViewHolder {
  protected TourDetailsProfileHolder() {
    super(null);
  }
}
