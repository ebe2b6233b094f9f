/*
 * Holds typed references to the views of one panel layout, so callers reach them without repeated
 * id lookups. The only way to get an instance is the static bind. It looks up each required child
 * of a given root view and stops at the first lookup that returns null. Otherwise it passes every
 * view to the private constructor. A root missing any of the nine ids makes bind throw
 * NullPointerException naming that id, never returning a partly filled object.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import eu.ixmero.kompass.R;

import util.ViewFinder;

public final class ButtonPanelBinding {
   private final ConstraintLayout rootView;

   public final Button actionButton;

   public final ImageView imageView;

   public final LinearLayout unlockedProductLayout;

   public final TextView productDescriptionTextView;

   public final TextView subtitleText;

   public final TextView valueText;

   public final LinearLayout lockedProductLayout;

   public final ConstraintLayout unlockedProductLayoutPro;

   public final LinearLayout actionsLayout;

   /**
    * Arguments arrive under the layout's id names but are stored under different field names:
    * content_layout becomes unlockedProductLayout, title_text becomes productDescriptionTextView,
    * details_layout becomes lockedProductLayout and status_layout becomes
    * unlockedProductLayoutPro. Trace a view by these pairs, not by matching names.
    */
   private ButtonPanelBinding(ConstraintLayout rootView, Button actionButton, ImageView imageView,
       LinearLayout contentLayout, TextView titleText, TextView subtitleText, TextView valueText,
       LinearLayout detailsLayout, ConstraintLayout statusLayout, LinearLayout actionsLayout) {
     this.rootView = rootView;
     this.actionButton = actionButton;
     this.imageView = imageView;
     this.unlockedProductLayout = contentLayout;
     this.productDescriptionTextView = titleText;
     this.subtitleText = subtitleText;
     this.valueText = valueText;
     this.lockedProductLayout = detailsLayout;
     this.unlockedProductLayoutPro = statusLayout;
     this.actionsLayout = actionsLayout;
   }

  
   /**
    * Lookups run in a fixed order, and the first null ends the labeled block, so only the earliest
    * missing id is ever reported. For example, with action_button present and imageView absent, id
    * still holds R.id.imageView when the break happens, and content_layout and later ids are never
    * queried.
    */
   public static ButtonPanelBinding bind(View rootView) {
     // Each lookup records its id so that a missing view can be reported by name.
     int id;
     missingId: {
       id = R.id.action_button;
       Button actionButton = ViewFinder.findChildViewById(rootView, id);
       if (actionButton == null) {
         break missingId;
       }

       id = R.id.imageView;
       ImageView imageView = ViewFinder.findChildViewById(rootView, id);
       if (imageView == null) {
         break missingId;
       }

       id = R.id.content_layout;
       LinearLayout contentLayout = ViewFinder.findChildViewById(rootView, id);
       if (contentLayout == null) {
         break missingId;
       }

       id = R.id.title_text;
       TextView titleText = ViewFinder.findChildViewById(rootView, id);
       if (titleText == null) {
         break missingId;
       }

       id = R.id.subtitle_text;
       TextView subtitleText = ViewFinder.findChildViewById(rootView, id);
       if (subtitleText == null) {
         break missingId;
       }

       id = R.id.value_text;
       TextView valueText = ViewFinder.findChildViewById(rootView, id);
       if (valueText == null) {
         break missingId;
       }

       id = R.id.details_layout;
       LinearLayout detailsLayout = ViewFinder.findChildViewById(rootView, id);
       if (detailsLayout == null) {
         break missingId;
       }

       id = R.id.status_layout;
       ConstraintLayout statusLayout = ViewFinder.findChildViewById(rootView, id);
       if (statusLayout == null) {
         break missingId;
       }

       id = R.id.actions_layout;
       LinearLayout actionsLayout = ViewFinder.findChildViewById(rootView, id);
       if (actionsLayout == null) {
         break missingId;
       }

       // The root is cast to ConstraintLayout only after all nine lookups succeed, so a root of
       // another type throws ClassCastException here rather than the missing-view error.
       return new ButtonPanelBinding((ConstraintLayout) rootView, actionButton, imageView,
           contentLayout, titleText, subtitleText, valueText, detailsLayout, statusLayout,
           actionsLayout);
     }
     // Reached only through a break, so id is the lookup that failed; getResourceName turns it
     // into the package:type/name form used in the message.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
