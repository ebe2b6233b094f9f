package eu.ixmero.kompass.view.holder;

import adapter.BaseViewHolder;

abstract public class TourDetailsProfileHolder extends BaseViewHolder {
  protected TourDetailsProfileHolder() {
    super(null);
  }
}
