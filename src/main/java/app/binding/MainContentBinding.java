/*
 * Binds the content_main layout: a ConstraintLayout root with header texts, a progress bar, a list
 * container, a nested toolbar binding and a WebView. The one-argument inflate delegates with no
 * parent and no attachment. The three-argument form inflates unattached, optionally adds the root
 * to the parent, and calls bind. bind resolves ten ids in order, wraps the navBar view with
 * CardToolbarBinding.bind, and throws naming the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import eu.ixmero.kompass.R;

import util.ViewFinder;

public final class MainContentBinding {
   private final ConstraintLayout rootView;

   /**
    * Filled from the child with id R.id.container; the container field holds the root instead.
    */
   public final ConstraintLayout contentLayout;

   /**
    * The root ConstraintLayout itself, the same object as rootView.
    */
   public final ConstraintLayout container;

   public final ConstraintLayout headerLayout;

   public final TextView titleText;

   public final TextView subtitleText;

   public final ProgressBar progressBar;

   public final TextView statusText;

   public final TextView countText;

   public final LinearLayout listLayout;

   /**
    * Nested binding built from the view with id R.id.navBar.
    */
   public final CardToolbarBinding navBar;

   public final WebView webView;

   private MainContentBinding(@NonNull ConstraintLayout rootView,
       @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout container,
       @NonNull ConstraintLayout headerLayout, @NonNull TextView titleText,
       @NonNull TextView subtitleText, @NonNull ProgressBar progressBar,
       @NonNull TextView statusText, @NonNull TextView countText, @NonNull LinearLayout listLayout,
       @NonNull CardToolbarBinding navBar, @NonNull WebView webView) {
     this.rootView = rootView;
     this.contentLayout = contentLayout;
     this.container = container;
     this.headerLayout = headerLayout;
     this.titleText = titleText;
     this.subtitleText = subtitleText;
     this.progressBar = progressBar;
     this.statusText = statusText;
     this.countText = countText;
     this.listLayout = listLayout;
     this.navBar = navBar;
     this.webView = webView;
   }

   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static MainContentBinding inflate(@NonNull LayoutInflater inflater) {
     // With a null parent the root gets no parent-derived layout params, and attachToParent false
     // means the null parent never reaches addView.
     return inflate(inflater, null, false);
   }

   @NonNull
   public static MainContentBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Always inflated unattached; with a non-null parent the root still gets layout params from
     // it. A true attachToParent with a null parent fails at addView.
     View root = inflater.inflate(R.layout.content_main, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static MainContentBinding bind(@NonNull View rootView) {
     // Each lookup records its id so a missing view can be named in the exception.
     int id;
     // Every break falls through to the throw with id left at the failed lookup. For instance, if
     // everything through listLayout is found but navBar is not, the message names R.id.navBar and
     // CardToolbarBinding.bind is never called.
     missingId: {
       id = R.id.container;
       ConstraintLayout contentLayout = ViewFinder.findView(rootView, R.id.container);
       if (contentLayout == null) {
         break missingId;
       }

       // The cast occurs after the first lookup, so a root that is not a ConstraintLayout throws
       // ClassCastException only if R.id.container was found.
       ConstraintLayout container = (ConstraintLayout) rootView;
       id = R.id.headerLayout;
       ConstraintLayout headerLayout = ViewFinder.findView(rootView, R.id.headerLayout);
       if (headerLayout == null) {
         break missingId;
       }

       id = R.id.titleText;
       TextView titleText = ViewFinder.findView(rootView, R.id.titleText);
       if (titleText == null) {
         break missingId;
       }

       id = R.id.subtitleText;
       TextView subtitleText = ViewFinder.findView(rootView, R.id.subtitleText);
       if (subtitleText == null) {
         break missingId;
       }

       id = R.id.progressBar;
       ProgressBar progressBar = ViewFinder.findView(rootView, R.id.progressBar);
       if (progressBar == null) {
         break missingId;
       }

       id = R.id.statusText;
       TextView statusText = ViewFinder.findView(rootView, R.id.statusText);
       if (statusText == null) {
         break missingId;
       }

       id = R.id.countText;
       TextView countText = ViewFinder.findView(rootView, R.id.countText);
       if (countText == null) {
         break missingId;
       }

       id = R.id.listLayout;
       LinearLayout listLayout = ViewFinder.findView(rootView, R.id.listLayout);
       if (listLayout == null) {
         break missingId;
       }

       id = R.id.navBar;
       View navBar = ViewFinder.findView(rootView, R.id.navBar);
       if (navBar == null) {
         break missingId;
       }
       // Runs only after the null check above, so it is handed a found view; the resulting binding
       // is stored in place of the raw view.
       CardToolbarBinding binding_navBar = CardToolbarBinding.bind(navBar);

       id = R.id.webView;
       WebView webView = ViewFinder.findView(rootView, R.id.webView);
       if (webView == null) {
         break missingId;
       }

       return new MainContentBinding((ConstraintLayout) rootView, contentLayout, container,
           headerLayout, titleText, subtitleText, progressBar, statusText, countText, listLayout,
           binding_navBar, webView);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
