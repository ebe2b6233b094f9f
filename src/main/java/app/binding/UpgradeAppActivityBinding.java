/*
 * Inflates or binds the upgrade screen and exposes its one button. The one-argument inflate
 * delegates to the three-argument form with no parent, which in turn delegates to bind. bind does
 * a single lookup, so it tests the result directly without a labelled block.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import eu.ixmero.kompass.R;
import util.ViewFinder;

/**
 * Binds activity_upgrade_app: the message that this version is too old and the button to the
 * store.
 */
public final class UpgradeAppActivityBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is named button, but bind fills it from R.id.upgrade_button.
   */
  @NonNull
  public final Button button;

  private UpgradeAppActivityBinding(@NonNull LinearLayout rootView, @NonNull Button button) {
    this.rootView = rootView;
    this.button = button;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpgradeAppActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attach set to false, the root is returned unattached, and its own
    // layout_ attributes are not turned into LayoutParams until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpgradeAppActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_upgrade_app, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpgradeAppActivityBinding bind(@NonNull View rootView) {
    int id = R.id.upgrade_button;
    Button button = ViewFinder.findChildViewById(rootView, id);
    if (button == null) {
      // The exception is thrown right where the lookup fails; the message carries the full name of
      // upgrade_button.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root is cast only after the button is found, so a root of another type throws a
    // ClassCastException here.
    return new UpgradeAppActivityBinding((LinearLayout) rootView, button);
  }
}
