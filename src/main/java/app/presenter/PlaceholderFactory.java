/*
 * Abstract, so it is never instantiated; only the static create() is usable, returning a fresh
 * PlaceholderPresenter with nothing injected.
 */
package app.presenter;

import dagger.internal.Factory;

public abstract class PlaceholderFactory implements Factory<PlaceholderPresenter> {

  public static PlaceholderPresenter create() {
    return new PlaceholderPresenter();
  }

}
