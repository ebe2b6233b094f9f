/*
 * The Space root is the whole layout: inflate creates it without attaching it, adds it to parent
 * on request, and bind only casts it.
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
 * Binds empty_item: a blank spacer row with nothing to fill.
 */
public final class EmptyItemBinding {
  @NonNull
  private final Space rootView;

  private EmptyItemBinding(@NonNull Space rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public Space getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.empty_item, parent, false);
    if (attachToParent) {
      // Adding the root here, rather than passing the flag to inflate, keeps bind on the Space
      // itself; a null parent with the flag set throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyItemBinding bind(@NonNull View rootView) {
    return new EmptyItemBinding((Space) rootView);
  }
}
