/*
 * Binds the recycler layout: a ConstraintLayout root holding a RecyclerView at R.id.recyclerView
 * and an included toolbar at R.id.toolbarView. The toolbar view is wrapped by ToolbarBinding.bind
 * and stored as itemView. The one-argument inflate passes a null parent and no attach, and bind
 * throws naming the first ID that is not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import eu.ixmero.kompass.R;

import util.ViewFinder;

public final class RecyclerBinding2 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ToolbarBinding itemView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Private; parameter order (recycler, then toolbar) follows bind's lookup order, not field
   * declaration order.
   */
  private RecyclerBinding2(@NonNull ConstraintLayout rootView, @NonNull RecyclerView recyclerView,
      @NonNull ToolbarBinding itemView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.itemView = itemView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching so layout attributes resolve; addView runs only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerBinding2 bind(@NonNull View rootView) {
    int id;
    // Breaks out of this block with id set to the first missing view.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewFinder.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Same ID as ContentListBinding's toolbar lookup, but here the view is wrapped as a
      // ToolbarBinding rather than a ListHeaderBinding.
      id = R.id.toolbarView;
      View itemView = ViewFinder.findChildViewById(rootView, id);
      if (itemView == null) {
        break missingId;
      }
      ToolbarBinding binding_itemView = ToolbarBinding.bind(itemView);

      // The root cast to ConstraintLayout happens only after both lookups succeed.
      return new RecyclerBinding2((ConstraintLayout) rootView, recyclerView, binding_itemView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break; the message names either the recycler or the toolbar ID,
    // whichever was absent first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
