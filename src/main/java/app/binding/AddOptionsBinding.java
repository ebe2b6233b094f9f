/*
 * Binds the map's add-actions dialog. inflate builds the tree detached and adds it to parent only
 * when asked; bind requires the single AddOptionsBottomSheet child and throws with its resource
 * name if it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import eu.ixmero.kompass.R;
import eu.ixmero.kompass.view.views.AddOptionsBottomSheet;
import util.ViewFinder;

/**
 * Binds dialog_add_map_actions: the "+" sheet of the map (plan, record, import), one AddOptionsBottomSheet.
 */
public final class AddOptionsBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AddOptionsBottomSheet bottomSheet;

  private AddOptionsBinding(@NonNull FrameLayout rootView, @NonNull AddOptionsBottomSheet bottomSheet) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent still supplies layout params while attach is false; adding the view by hand
    // afterwards keeps the returned view the inflated root, which bind needs, rather than parent.
    View root = inflater.inflate(R.layout.dialog_add_map_actions, parent, false);
    if (attachToParent) {
      // parent is @Nullable, but attachToParent true with a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddOptionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomSheet;
      AddOptionsBottomSheet bottomSheet = ViewFinder.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      return new AddOptionsBinding((FrameLayout) rootView, bottomSheet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
