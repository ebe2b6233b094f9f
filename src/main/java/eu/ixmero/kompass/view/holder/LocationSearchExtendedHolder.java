package eu.ixmero.kompass.view.holder;

import adapter.BaseViewHolder;

abstract public class LocationSearchExtendedHolder extends BaseViewHolder {
  protected LocationSearchExtendedHolder() {
    super(null);
  }
}
