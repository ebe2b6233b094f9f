/*
 * Holds typed references to the views of the loading_card layout so callers can reach them without
 * repeated lookups. inflate creates the layout unattached, optionally adds it to the parent, and
 * passes the root to bind. bind resolves eleven child ids in a fixed order, aborts at the first
 * that is absent and throws with that id's resource name. The LinearLayout root fills both the
 * private root and the public footerLayout field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import eu.ixmero.kompass.R;

import util.ViewFinder;

public final class LoadingCardBinding {
   /**
    * Root returned by getRoot; the same object as footerLayout.
    */
   private final LinearLayout rootView;

   public final ImageButton backButton;

   public final ConstraintLayout contentLayout;

   public final ImageView iconView;

   public final CircularProgressIndicator progressIndicator;

   public final ImageView badgeView;

   public final LinearLayout rowLayout;

   public final TextView titleText;

   public final TextView subtitleText;

   public final TextView valueText;

   public final TextView captionText;

   /**
    * Set from the root itself in bind, not from a child id.
    */
   public final LinearLayout footerLayout;

   public final TextView footerText;

   private LoadingCardBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton,
       @NonNull ConstraintLayout contentLayout, @NonNull ImageView iconView,
       @NonNull CircularProgressIndicator progressIndicator, @NonNull ImageView badgeView,
       @NonNull LinearLayout rowLayout, @NonNull TextView titleText,
       @NonNull TextView subtitleText, @NonNull TextView valueText,
       @NonNull TextView captionText, @NonNull LinearLayout footerLayout,
       @NonNull TextView footerText) {
     this.rootView = rootView;
     this.backButton = backButton;
     this.contentLayout = contentLayout;
     this.iconView = iconView;
     this.progressIndicator = progressIndicator;
     this.badgeView = badgeView;
     this.rowLayout = rowLayout;
     this.titleText = titleText;
     this.subtitleText = subtitleText;
     this.valueText = valueText;
     this.captionText = captionText;
     this.footerLayout = footerLayout;
     this.footerText = footerText;
   }

   @NonNull
   public LinearLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static LoadingCardBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Passing false keeps inflate from attaching while still letting parent supply layout params.
     // Attachment, if asked for, is done explicitly next and needs a non-null parent.
     View root = inflater.inflate(R.layout.loading_card, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static LoadingCardBinding bind(@NonNull View rootView) {
     // Each lookup records its id so a missing view can be named in the exception.
     int id;
     // The labeled block lets every failed check share one throw, and id always holds the id just
     // attempted. If the first nine lookups succeed and loadCardCaptionText fails, the message
     // names R.id.loadCardCaptionText.
     missingId: {
       id = R.id.back_button;
       ImageButton backButton = ViewFinder.findView(rootView, R.id.back_button);
       if (backButton == null) {
         break missingId;
       }

       id = R.id.loadCardContentLayout;
       ConstraintLayout contentLayout = ViewFinder.findView(rootView, R.id.loadCardContentLayout);
       if (contentLayout == null) {
         break missingId;
       }

       id = R.id.iconView;
       ImageView iconView = ViewFinder.findView(rootView, R.id.iconView);
       if (iconView == null) {
         break missingId;
       }

       id = R.id.progressIndicator;
       CircularProgressIndicator progressIndicator = ViewFinder.findView(rootView, R.id.progressIndicator);
       if (progressIndicator == null) {
         break missingId;
       }

       id = R.id.loadCardBadgeView;
       ImageView badgeView = ViewFinder.findView(rootView, R.id.loadCardBadgeView);
       if (badgeView == null) {
         break missingId;
       }

       id = R.id.loadCardRowLayout;
       LinearLayout rowLayout = ViewFinder.findView(rootView, R.id.loadCardRowLayout);
       if (rowLayout == null) {
         break missingId;
       }

       id = R.id.loadCardTitle;
       TextView titleText = ViewFinder.findView(rootView, R.id.loadCardTitle);
       if (titleText == null) {
         break missingId;
       }

       id = R.id.loadCardSubtitle;
       TextView subtitleText = ViewFinder.findView(rootView, R.id.loadCardSubtitle);
       if (subtitleText == null) {
         break missingId;
       }

       id = R.id.loadCardValueText;
       TextView valueText = ViewFinder.findView(rootView, R.id.loadCardValueText);
       if (valueText == null) {
         break missingId;
       }

       id = R.id.loadCardCaptionText;
       TextView captionText = ViewFinder.findView(rootView, R.id.loadCardCaptionText);
       if (captionText == null) {
         break missingId;
       }

       // The cast is placed just before the last lookup, so a root that is not a LinearLayout
       // throws ClassCastException only after ten children were already found.
       LinearLayout footerLayout = (LinearLayout) rootView;
       id = R.id.loadCardFooterText;
       TextView footerText = ViewFinder.findView(rootView, R.id.loadCardFooterText);
       if (footerText == null) {
         break missingId;
       }

       // Argument order must match the constructor's parameter order; the several TextView and
       // LinearLayout parameters would accept each other's views without a compile error.
       return new LoadingCardBinding((LinearLayout) rootView, backButton, contentLayout, iconView,
           progressIndicator, badgeView, rowLayout, titleText, subtitleText, valueText, captionText,
           footerLayout, footerText);
     }
     // Resource name of the failed id, used in the NullPointerException message.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
