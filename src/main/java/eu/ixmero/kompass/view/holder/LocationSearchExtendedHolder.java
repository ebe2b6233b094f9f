/*
 * Declares an abstract list view holder base for extended location search rows.
 */
package eu.ixmero.kompass.view.holder;

import app.search.ui.BaseViewHolder;

abstract public class LocationSearchExtendedHolder extends BaseViewHolder {
  protected LocationSearchExtendedHolder() {
    super(null);
  }
}
