/*
 * Gives typed access to a LinearLayout-rooted layout with four child views and one included layout
 * wrapped in a ProAdBinding. inflate creates the tree and calls bind. bind checks the five ids in
 * order and stops at the first missing one with a NullPointerException naming it. Otherwise it
 * returns a binding built from the checked views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

/**
 * Binds the root layout, its child views and the binding of its included layout.
 */
public final class InfoBinding {

  public final LinearLayout headerLayout;
  public final TextView labelText;
  public final ProAdBinding footerSection;
  public final LinearLayout leftLayout;
  public final LinearLayout rightLayout;
  private final LinearLayout rootView;

  private InfoBinding(LinearLayout rootView, LinearLayout headerLayout, TextView labelText,
      ProAdBinding footerSection, LinearLayout leftLayout, LinearLayout rightLayout) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.labelText = labelText;
    this.footerSection = footerSection;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
  }

  public LinearLayout getRoot() {
    return this.rootView;
  }

  public static InfoBinding inflate(LayoutInflater inflater, ViewGroup container,
      boolean attachToParent) {
    // Passing container only supplies layout params. Attaching happens below when requested, and
    // then container must be non-null.
    View root = inflater.inflate(2131558675, container, false);
    if (attachToParent) {
      container.addView(root);
    }
    return bind(root);
  }

  public static InfoBinding bind(View view) {
    // Holds the id of the view being looked up so a missing one can be reported.
    int id;
    // Setting id before each lookup means a break reports exactly the view that was absent, for
    // example the label id if only that TextView is missing.
    bindingFailedHandler: {
      id = 2131361876;
      LinearLayout headerLayout = ViewBindings.findChildViewById(view, 2131361876);
      if (headerLayout == null) break bindingFailedHandler;
      id = 2131362318;
      TextView labelText = ViewBindings.findChildViewById(view, 2131362318);
      if (labelText == null) break bindingFailedHandler;
      id = 2131362778;
      // The included layout's root is null-checked here. Only then is it handed to
      // ProAdBinding.bind to build the nested binding.
      View footerSectionViewRoot = ViewBindings.findChildViewById(view, 2131362778);
      if (footerSectionViewRoot == null) break bindingFailedHandler;
      ProAdBinding footerSection = ProAdBinding.bind(footerSectionViewRoot);
      id = 2131363032;
      LinearLayout leftLayout = ViewBindings.findChildViewById(view, 2131363032);
      if (leftLayout == null) break bindingFailedHandler;
      id = 2131363171;
      LinearLayout rightLayout = ViewBindings.findChildViewById(view, 2131363171);
      if (rightLayout == null) break bindingFailedHandler;
      // The cast requires the inflated root to be a LinearLayout, or a ClassCastException is
      // thrown.
      return new InfoBinding((LinearLayout) view, headerLayout, labelText, footerSection, 
          leftLayout, rightLayout);
    }
    // Reached only after a break, with id holding the failed lookup.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
