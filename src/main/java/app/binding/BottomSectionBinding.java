/*
 * The layout's root is its only view, a Space, so bind just casts it and never looks up a child or
 * throws for a missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import eu.ixmero.kompass.R;

/**
 * Binds bottom_section: the blank space below the last row of a list, also included at the top
 * of tile_image_bottom_sheet.
 */
public final class BottomSectionBinding {
  @NonNull
  private final Space rootView;

  private BottomSectionBinding(@NonNull Space rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public Space getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSectionBinding bind(@NonNull View rootView) {
    // The cast, which throws ClassCastException if the view is not a Space, is the only check bind
    // makes.
    return new BottomSectionBinding((Space) rootView);
  }
}
