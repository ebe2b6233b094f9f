/*
 * Binds a LinearLayout-rooted screen that combines a NestedScrollView and a RecyclerView with four
 * included layouts, each turned into its own binding class. inflate(inflater) creates an
 * unparented tree, while the three-argument form can also attach it to a container. Both end in
 * bind, which resolves six ids in order and throws at the first missing one. The container field
 * and the root are the same LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

/**
 * Binds the root layout, its child views and the bindings of its included layouts.
 */
public final class ScrollListBinding {

  public final ButtonTextBinding headerSection;
  public final ActionPanelBinding mapSection;
  /**
   * Not looked up by id: bind fills it with the root view itself, so it is the object getRoot
   * returns.
   */
  public final LinearLayout container;
  public final NestedScrollView scrollView;
  public final LoadingItemBinding loadingSection;
  public final RecyclerView recyclerView;
  public final CardToolbarBinding footerSection;
  private final LinearLayout rootView;

  private ScrollListBinding(LinearLayout rootView, ButtonTextBinding headerSection,
      ActionPanelBinding mapSection, LinearLayout container, NestedScrollView scrollView,
      LoadingItemBinding loadingSection, RecyclerView recyclerView,
      CardToolbarBinding footerSection) {
    this.rootView = rootView;
    this.headerSection = headerSection;
    this.mapSection = mapSection;
    this.container = container;
    this.scrollView = scrollView;
    this.loadingSection = loadingSection;
    this.recyclerView = recyclerView;
    this.footerSection = footerSection;
  }

  public LinearLayout getRoot() {
    return this.rootView;
  }

  public static ScrollListBinding inflate(LayoutInflater inflater) {
    // A null container and false mean no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  public static ScrollListBinding inflate(LayoutInflater inflater, ViewGroup container,
      boolean attachToParent) {
    // The container is given to the inflater for layout params only. Attachment, if requested,
    // happens explicitly below.
    View root = inflater.inflate(2131558455, container, false);
    if (attachToParent) {
      container.addView(root);
    }
    return bind(root);
  }

  public static ScrollListBinding bind(View view) {
    // Holds the id of the view being looked up so a missing one can be reported.
    int id;
    // id tracks the lookup in progress, so a break names the first missing view. Four of the six
    // ids are include roots that are wrapped in nested bindings.
    bindingFailedHandler: {
      id = 2131362200;
      View headerSectionViewRoot = ViewBindings.findChildViewById(view, 2131362200);
      if (headerSectionViewRoot == null) break bindingFailedHandler;
      // The nested binding is built only after its root passed the null check.
      ButtonTextBinding headerSection = ButtonTextBinding.bind(headerSectionViewRoot);
      id = 2131362207;
      View mapSectionViewRoot = ViewBindings.findChildViewById(view, 2131362207);
      if (mapSectionViewRoot == null) break bindingFailedHandler;
      ActionPanelBinding mapSection = ActionPanelBinding.bind(mapSectionViewRoot);
      id = 2131362288;
      NestedScrollView scrollView = ViewBindings.findChildViewById(view, 2131362288);
      if (scrollView == null) break bindingFailedHandler;
      id = 2131362483;
      View loadingSectionViewRoot = ViewBindings.findChildViewById(view, 2131362483);
      if (loadingSectionViewRoot == null) break bindingFailedHandler;
      LoadingItemBinding loadingSection = LoadingItemBinding.bind(loadingSectionViewRoot);
      id = 2131362821;
      // Same numeric id as the list in DetailBinding. The lookup is confined to this tree, so the
      // two layouts do not clash.
      RecyclerView recyclerView = ViewBindings.findChildViewById(view, 2131362821);
      if (recyclerView == null) break bindingFailedHandler;
      id = 2131363136;
      View footerSectionViewRoot = ViewBindings.findChildViewById(view, 2131363136);
      if (footerSectionViewRoot == null) break bindingFailedHandler;
      CardToolbarBinding footerSection = CardToolbarBinding.bind(footerSectionViewRoot);
      // The root appears twice, as rootView and as container. The cast throws ClassCastException
      // for a non-LinearLayout root.
      return new ScrollListBinding((LinearLayout) view, headerSection, mapSection, 
          (LinearLayout) view, scrollView, loadingSection, recyclerView, 
          footerSection);
    }
    // Only reached via a break, with id holding the failed lookup.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
