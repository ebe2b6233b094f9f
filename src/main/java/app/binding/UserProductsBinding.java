/*
 * Inflates or binds the user's downloads screen. Two included sections are wrapped in their own
 * binding classes, and the RecyclerView is exposed directly. bind looks up toolbar, errorLayout
 * and loadingLayout as plain views and passes each to the matching nested bind before the next
 * lookup. It then finds the RecyclerView. The root LinearLayout is stored twice, as the private
 * root and as userProductsLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import eu.ixmero.kompass.R;
import util.ViewFinder;

/**
 * Binds user_products: the user's downloads screen, with its title bar, error and loading states
 * and the list. Its root is the userProductsLayout.
 */
public final class UserProductsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout userProductsLayout;

  /**
   * This holds a nested binding, not a view; its views are reached through the fields of
   * FooterBinding.
   */
  @NonNull
  public final FooterBinding toolbar;

  @NonNull
  public final ActionPanelBinding errorLayout;

  @NonNull
  public final LoadingItemBinding loadingLayout;

  @NonNull
  public final RecyclerView recyclerViewUserProducts;

  private UserProductsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout userProductsLayout, @NonNull FooterBinding toolbar,
      @NonNull ActionPanelBinding errorLayout, @NonNull LoadingItemBinding loadingLayout,
      @NonNull RecyclerView recyclerViewUserProducts) {
    this.rootView = rootView;
    this.userProductsLayout = userProductsLayout;
    this.toolbar = toolbar;
    this.errorLayout = errorLayout;
    this.loadingLayout = loadingLayout;
    this.recyclerViewUserProducts = recyclerViewUserProducts;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserProductsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent returns the root unattached. Its layout_ attributes give it no
    // LayoutParams until a container adds it.
    return bind(inflater.inflate(R.layout.user_products, null, false));
  }

  @NonNull
  public static UserProductsBinding bind(@NonNull View rootView) {
    int id;
    // Each nested bind runs right after its own lookup. A failure inside FooterBinding.bind
    // therefore propagates from here before errorLayout is looked up, and only a null lookup in
    // this method reaches the break.
    missingId: {
      id = R.id.toolbar;
      View toolbar = ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar view is typed as View here because only FooterBinding.bind needs its concrete
      // type.
      FooterBinding binding_toolbar = FooterBinding.bind(toolbar);

      id = R.id.errorLayout;
      View errorLayout = ViewFinder.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }
      ActionPanelBinding binding_errorLayout = ActionPanelBinding.bind(errorLayout);

      id = R.id.loadingLayout;
      View loadingLayout = ViewFinder.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }
      LoadingItemBinding binding_loadingLayout = LoadingItemBinding.bind(loadingLayout);

      // If the three sections are found but the list is not, id holds
      // R.id.recyclerViewUserProducts at the break, and all three nested bindings have already
      // been built.
      id = R.id.recyclerViewUserProducts;
      RecyclerView recyclerViewUserProducts = ViewFinder.findChildViewById(rootView, id);
      if (recyclerViewUserProducts == null) {
        break missingId;
      }

      // The root is cast twice to fill rootView and userProductsLayout, which are one object. A
      // root that is not a LinearLayout throws a ClassCastException here.
      return new UserProductsBinding((LinearLayout) rootView, (LinearLayout) rootView,
          binding_toolbar, binding_errorLayout, binding_loadingLayout, recyclerViewUserProducts);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
