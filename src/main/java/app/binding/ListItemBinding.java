/*
 * Gives typed access to the views of one list item layout: a card, an avatar image, title,
 * subtitle and badge texts, an info area and a menu button. inflate creates the view tree and
 * always delegates to bind. bind checks every required id in order, and either builds the binding
 * or throws NullPointerException naming the first id it could not find. contentLayout is not
 * looked up; it is the root ConstraintLayout itself, the same object getRoot returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

import eu.ixmero.kompass.R;

import util.ViewFinder;

public final class ListItemBinding {
   private final ConstraintLayout rootView;

   public final TextView titleText;

   public final ShapeableImageView avatarImage;

   public final ConstraintLayout contentLayout;

   public final MaterialCardView cardView;

   public final TextView subtitleText;

   public final ConstraintLayout infoLayout;

   public final ImageButton menuButton;

   public final TextView badgeText;

   private ListItemBinding(ConstraintLayout rootView, TextView titleText,
       ShapeableImageView avatarImage, ConstraintLayout contentLayout, MaterialCardView cardView,
       TextView subtitleText, ConstraintLayout infoLayout, ImageButton menuButton,
       TextView badgeText) {
     this.rootView = rootView;
     this.titleText = titleText;
     this.avatarImage = avatarImage;
     this.contentLayout = contentLayout;
     this.cardView = cardView;
     this.subtitleText = subtitleText;
     this.infoLayout = infoLayout;
     this.menuButton = menuButton;
     this.badgeText = badgeText;
   }

  
   /**
    * Passing false to LayoutInflater.inflate makes it return the item root rather than the parent,
    * which bind needs; parent.addView then attaches it only when asked. With attachToParent false,
    * parent may be null, in which case the root's layout params are not generated from a parent.
    */
   public static ListItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
       boolean attachToParent) {
     View root = inflater.inflate(R.layout.list_item, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

  
   /**
    * With avatar_image missing, the block is left right after that lookup: card_view and every
    * later id are never queried, no binding is built, and the message names avatar_image.
    */
   public static ListItemBinding bind(View rootView) {
     // Each lookup records its id so that a missing view can be reported by name.
     int id;
     missingId: {
       id = R.id.item_title;
       TextView titleText = ViewFinder.findChildViewById(rootView, id);
       if (titleText == null) {
         break missingId;
       }

       id = R.id.avatar_image;
       ShapeableImageView avatarImage = ViewFinder.findChildViewById(rootView, id);
       if (avatarImage == null) {
         break missingId;
       }

       // This cast runs between the avatar and card lookups. A root that is not a ConstraintLayout
       // therefore throws ClassCastException before card_view, item_subtitle or the later ids are
       // checked.
       ConstraintLayout contentLayout = (ConstraintLayout) rootView;

       id = R.id.card_view;
       MaterialCardView cardView = ViewFinder.findChildViewById(rootView, id);
       if (cardView == null) {
         break missingId;
       }

       id = R.id.item_subtitle;
       TextView subtitleText = ViewFinder.findChildViewById(rootView, id);
       if (subtitleText == null) {
         break missingId;
       }

       id = R.id.info_layout;
       ConstraintLayout infoLayout = ViewFinder.findChildViewById(rootView, id);
       if (infoLayout == null) {
         break missingId;
       }

       id = R.id.menu_button;
       ImageButton menuButton = ViewFinder.findChildViewById(rootView, id);
       if (menuButton == null) {
         break missingId;
       }

       id = R.id.badge_text;
       TextView badgeText = ViewFinder.findChildViewById(rootView, id);
       if (badgeText == null) {
         break missingId;
       }

       // The root appears twice in this call, as rootView and as contentLayout, so both fields
       // refer to one view.
       return new ListItemBinding((ConstraintLayout) rootView, titleText, avatarImage, contentLayout,
           cardView, subtitleText, infoLayout, menuButton, badgeText);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   public ConstraintLayout getRoot() {
     return rootView;
   }
 }
