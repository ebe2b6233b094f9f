/*
 * Wraps a LinearLayout root with no children looked up. bind only casts, so the one failure it can
 * raise is a ClassCastException.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

/**
 * Binds an included included_header. Nothing in it is looked up.
 */
public final class IncludedHeaderBinding {
  @NonNull
  private final LinearLayout rootView;

  private IncludedHeaderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludedHeaderBinding bind(@NonNull View rootView) {
    return new IncludedHeaderBinding((LinearLayout) rootView);
  }
}
