/*
 * Wraps the views of the input_field layout so callers reach them through typed fields instead of
 * repeated lookups. inflate builds the view tree and hands its root to bind. bind checks that each
 * required child exists and then passes them all to the private constructor. A missing child ends
 * binding with a NullPointerException naming its resource. The root itself also fills
 * searchBarLayout, so that field and the private root are one ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.R;
import util.ViewFinder;

public final class InputFieldBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout searchBarLayout;

  @NonNull
  public final LinearLayout sectionLayout;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final LinearLayout buttonRow;

  private InputFieldBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerLayout, @NonNull LinearLayout sectionLayout,
      @NonNull EditText inputField, @NonNull LinearLayout buttonRow) {
    this.rootView = rootView;
    this.searchBarLayout = containerLayout;
    this.sectionLayout = sectionLayout;
    this.searchEditText = inputField;
    this.buttonRow = buttonRow;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it. Attaching is left
    // false so the call returns the layout's own root, which bind casts, rather than the parent.
    // When attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.input_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputFieldBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException rather than the missing-view error.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.sectionLayout;
      LinearLayout sectionLayout = ViewFinder.findChildViewById(rootView, id);
      if (sectionLayout == null) {
        break missingId;
      }

      id = R.id.inputField;
      EditText inputField = ViewFinder.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.buttonRow;
      LinearLayout buttonRow = ViewFinder.findChildViewById(rootView, id);
      if (buttonRow == null) {
        break missingId;
      }

      return new InputFieldBinding((ConstraintLayout) rootView, containerLayout, sectionLayout,
          inputField, buttonRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
