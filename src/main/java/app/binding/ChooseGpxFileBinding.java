/*
 * Binds the GPX file picker: a toolbar include above a RecyclerView. The one-argument inflate
 * passes a null parent and no attach. The three-argument form inflates against parent and adds the
 * root itself. Both end in bind, which throws naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import eu.ixmero.kompass.R;
import util.ViewFinder;

/**
 * Binds activity_choose_gpx_file: the title bar (itemBinding) above the list of GPX files to choose
 * from.
 */
public final class ChooseGpxFileBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GpxToolbarBinding itemBinding;

  @NonNull
  public final RecyclerView recyclerView;

  private ChooseGpxFileBinding(@NonNull LinearLayout rootView, @NonNull GpxToolbarBinding itemBinding,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.itemBinding = itemBinding;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseGpxFileBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false, so the addView branch is skipped and the null
    // parent is never dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseGpxFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_choose_gpx_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseGpxFileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.itemBinding;
      View itemBinding = ViewFinder.findChildViewById(rootView, id);
      if (itemBinding == null) {
        break missingId;
      }
      // The include is wrapped in GpxToolbarBinding before the list is looked up, so an error
      // inside the toolbar is thrown first.
      GpxToolbarBinding binding_itemBinding = GpxToolbarBinding.bind(itemBinding);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewFinder.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ChooseGpxFileBinding((LinearLayout) rootView, binding_itemBinding, recyclerView);
    }
    // Reached only after a break; id then holds the first ID in lookup order that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
