/*
 * Wraps a LinearLayout root that holds a RecyclerView and an included header layout, whose binding
 * comes from EditRowBinding.bind. bind looks up the header root first and the list second. It
 * throws a NullPointerException with the resource name of whichever is missing first.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

/**
 * Binds the root layout, its list and the binding of its included header layout.
 */
public final class RecyclerContentBinding {

  public final EditRowBinding listHeader;
  public final RecyclerView recyclerView;
  private final LinearLayout rootView;

  private RecyclerContentBinding(LinearLayout rootView, EditRowBinding listHeader, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.listHeader = listHeader;
    this.recyclerView = recyclerView;
  }

  public LinearLayout getRoot() {
    return this.rootView;
  }

  public static RecyclerContentBinding inflate(LayoutInflater inflater, ViewGroup container,
      boolean attachToParent) {
    // The container supplies layout params only. It is attached below when attachToParent is true,
    // which requires a non-null container.
    View root = inflater.inflate(2131558673, container, false);
    if (attachToParent) {
      container.addView(root);
    }
    return bind(root);
  }

  public static RecyclerContentBinding bind(View view) {
    // Holds the id of the view being looked up so a missing one can be reported.
    int id;
    // If both views are absent, only the header id is reported, because it is checked first.
    bindingFailedHandler: {
      id = 2131362911;
      View listHeaderViewRoot = ViewBindings.findChildViewById(view, 2131362911);
      if (listHeaderViewRoot == null) break bindingFailedHandler;
      // The nested binding is created only after its root is known to be non-null.
      EditRowBinding listHeader = EditRowBinding.bind(listHeaderViewRoot);
      id = 2131362924;
      RecyclerView recyclerView = ViewBindings.findChildViewById(view, 2131362924);
      if (recyclerView == null) break bindingFailedHandler;
      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new RecyclerContentBinding((LinearLayout) view, listHeader, recyclerView);
    }
    // getResourceName converts the failed id into a readable name for the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
