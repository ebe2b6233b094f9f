/*
 * Wraps an inflated card layout in an object whose final fields hold its root LinearLayout and
 * eight required child views, so callers reach them without repeated lookups. inflate builds the
 * view tree and hands it to bind. bind resolves each child by id in a fixed order and either
 * constructs the binding or throws, naming the first id it could not find. footerLayout and the
 * root refer to the same LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Binds the root layout and its child views.
 */
public final class CardItemBinding2 {

  public final ShapeableImageView avatarImage;
  public final LinearLayout contentLayout;
  public final MaterialCardView cardView;
  public final TextView nameText;
  public final TextView dateText;
  public final TextView descriptionText;
  public final ImageView iconImage;
  public final LinearLayout footerLayout;
  public final ImageView arrowImage;
  private final LinearLayout rootView;

  /**
   * Private, so instances come only from bind, and bind passes nothing here until every lookup has
   * returned non-null.
   */
  private CardItemBinding2(LinearLayout rootView, ShapeableImageView avatarImage,
      LinearLayout contentLayout, MaterialCardView cardView, TextView nameText, TextView dateText,
      TextView descriptionText, ImageView iconImage, LinearLayout footerLayout,
      ImageView arrowImage) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.contentLayout = contentLayout;
    this.cardView = cardView;
    this.nameText = nameText;
    this.dateText = dateText;
    this.descriptionText = descriptionText;
    this.iconImage = iconImage;
    this.footerLayout = footerLayout;
    this.arrowImage = arrowImage;
  }

  public LinearLayout getRoot() {
    return this.rootView;
  }

  public static CardItemBinding2 inflate(LayoutInflater inflater, ViewGroup container,
      boolean attachToParent) {
    // Passing container lets the inflater build layout params suited to that parent, while false
    // keeps the view detached so it can be attached explicitly below. When attachToParent is true,
    // container must be non-null or addView fails.
    View root = inflater.inflate(2131558676, container, false);
    if (attachToParent) {
      container.addView(root);
    }
    // Binding happens after any attachment, so the returned object refers to the views now in the
    // container.
    return bind(root);
  }

  public static CardItemBinding2 bind(View view) {
    // Holds the id of the view being looked up so a missing one can be reported.
    int id;
    // Each step stores its id before searching, so a break leaves id on the view that came back
    // null. Reaching the return means every lookup succeeded.
    bindingFailedHandler: {
      id = 2131362364;
      ShapeableImageView avatarImage = ViewBindings.findChildViewById(view, 2131362364);
      if (avatarImage == null) break bindingFailedHandler;
      id = 2131362461;
      LinearLayout contentLayout = ViewBindings.findChildViewById(view, 2131362461);
      if (contentLayout == null) break bindingFailedHandler;
      id = 2131362557;
      MaterialCardView cardView = ViewBindings.findChildViewById(view, 2131362557);
      if (cardView == null) break bindingFailedHandler;
      id = 2131362815;
      TextView nameText = ViewBindings.findChildViewById(view, 2131362815);
      if (nameText == null) break bindingFailedHandler;
      id = 2131363046;
      TextView dateText = ViewBindings.findChildViewById(view, 2131363046);
      if (dateText == null) break bindingFailedHandler;
      id = 2131363127;
      TextView descriptionText = ViewBindings.findChildViewById(view, 2131363127);
      if (descriptionText == null) break bindingFailedHandler;
      id = 2131363145;
      ImageView iconImage = ViewBindings.findChildViewById(view, 2131363145);
      if (iconImage == null) break bindingFailedHandler;
      id = 2131363166;
      ImageView arrowImage = ViewBindings.findChildViewById(view, 2131363166);
      if (arrowImage == null) break bindingFailedHandler;
      // The root is passed twice, as rootView and as footerLayout. The cast throws
      // ClassCastException if the inflated root is not a LinearLayout.
      return new CardItemBinding2((LinearLayout) view, avatarImage, contentLayout, cardView, 
          nameText, dateText, descriptionText, iconImage, (LinearLayout) view, arrowImage);
    }
    // Only reached through a break. getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
