/*
 * Holds the toolbar and its title text found under a FrameLayout root, from a hierarchy the caller
 * has already created. bind casts the root first, then finds R.id.toolbar and R.id.toolbar_title
 * in that order, throwing with the first missing id's name.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import eu.ixmero.kompass.R;
import eu.ixmero.kompass.view.views.FiraTextView;

import util.ViewFinder;

public final class ToolbarBinding {
   private final FrameLayout rootView;

   /**
    * Same object as rootView; bind fills it by casting the root.
    */
   public final FrameLayout container;

   public final Toolbar toolbar;

   public final FiraTextView titleText;

   private ToolbarBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
       @NonNull Toolbar toolbar, @NonNull FiraTextView titleText) {
     this.rootView = rootView;
     this.container = container;
     this.toolbar = toolbar;
     this.titleText = titleText;
   }

   @NonNull
   public static ToolbarBinding bind(@NonNull View rootView) {
     // Each lookup records its id so a missing view can be named in the exception.
     int id;
     missingId: {
       // The cast comes first, so a root that is not a FrameLayout throws ClassCastException
       // before any id is checked.
       FrameLayout container = (FrameLayout) rootView;
       id = R.id.toolbar;
       Toolbar toolbar = ViewFinder.findView(rootView, R.id.toolbar);
       if (toolbar == null) {
         break missingId;
       }

       id = R.id.toolbar_title;
       FiraTextView titleText = ViewFinder.findView(rootView, R.id.toolbar_title);
       if (titleText == null) {
         break missingId;
       }

       return new ToolbarBinding((FrameLayout) rootView, container, toolbar, titleText);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
