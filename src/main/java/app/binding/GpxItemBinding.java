/*
 * Inflates or wraps one list row whose root is a LinearLayout holding a single RadioButton, found
 * by id. inflate adds the row to the parent only when asked. bind checks the one id and throws a
 * NullPointerException naming it if it is missing. The binding keeps no selection state; the
 * checked state lives only on the RadioButton.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import eu.ixmero.kompass.R;
import util.ViewFinder;

/**
 * Binds gpx_item: one GPX file to choose, shown as a radio button with the file name. The row
 * itself takes the clicks; the radio button only shows the choice.
 */
public final class GpxItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton radioButton;

  private GpxItemBinding(@NonNull LinearLayout rootView, @NonNull RadioButton radioButton) {
    this.rootView = rootView;
    this.radioButton = radioButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GpxItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view equal to the row root. For rows created for a
    // RecyclerView, attachToParent must stay false, because the RecyclerView adds its rows itself.
    View root = inflater.inflate(R.layout.gpx_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpxItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.radioButton;
      RadioButton radioButton = ViewFinder.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      // The cast comes after the lookup, so a root that is not a LinearLayout fails with a
      // ClassCastException, not the missing-view message.
      return new GpxItemBinding((LinearLayout) rootView, radioButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
