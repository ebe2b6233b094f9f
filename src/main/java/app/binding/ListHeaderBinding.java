/*
 * Gives typed access to the search field and the shade view of a list header. bind finds
 * searchEditText first and gradientView second under the given root, and throws naming the first
 * one that comes back null. Both are kept with the root cast to LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import eu.ixmero.kompass.R;
import util.ViewFinder;

/**
 * Binds an included list_header: the search box above a list and the shade below it that shows
 * once the list is scrolled.
 */
public final class ListHeaderBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText searchEditText;

  /**
   * This field is typed as a plain View, so only View members such as visibility and alpha can be
   * used on it without a cast.
   */
  @NonNull
  public final View gradientView;

  private ListHeaderBinding(@NonNull LinearLayout rootView, @NonNull EditText searchEditText,
      @NonNull View gradientView) {
    this.rootView = rootView;
    this.searchEditText = searchEditText;
    this.gradientView = gradientView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListHeaderBinding bind(@NonNull View rootView) {
    // If searchEditText is absent, id is still R.id.searchEditText at the break, and gradientView
    // is never looked up.
    int id;
    missingId: {
      id = R.id.searchEditText;
      EditText searchEditText = ViewFinder.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.gradientView;
      View gradientView = ViewFinder.findChildViewById(rootView, id);
      if (gradientView == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a wrong root type shows up as a
      // ClassCastException.
      return new ListHeaderBinding((LinearLayout) rootView, searchEditText, gradientView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
