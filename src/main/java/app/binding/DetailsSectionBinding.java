/*
 * The include's root is itself the banner, so bind looks nothing up and never throws for a missing
 * ID; the one view is cast once and stored both as the root and as internetConnectionLayout.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

/**
 * Binds the included offline banner (include_connection_banner): its root is the
 * internetConnectionLayout the screens show while there is no connection.
 */
public final class DetailsSectionBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout internetConnectionLayout;

  private DetailsSectionBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout internetConnectionLayout) {
    this.rootView = rootView;
    this.internetConnectionLayout = internetConnectionLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailsSectionBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the given view is not a LinearLayout.
    LinearLayout internetConnectionLayout = (LinearLayout) rootView;
    return new DetailsSectionBinding(internetConnectionLayout, internetConnectionLayout);
  }
}
