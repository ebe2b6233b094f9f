package app.presenter;

import app.di.Factory;

public abstract class PlaceholderFactory implements Factory<PlaceholderPresenter> {

  /**
   * Returns a new, uninjected instance on every call.
   */
  public static PlaceholderPresenter create() {
    return new PlaceholderPresenter();
  }

}
