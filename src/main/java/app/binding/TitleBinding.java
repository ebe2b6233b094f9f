/*
 * Wraps the updated_title layout, a LinearLayout root with one TextView. inflate creates the
 * layout and calls bind, which finds R.id.updatedTitleText and throws naming that id if it is
 * absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import eu.ixmero.kompass.R;

import util.ViewFinder;

public final class TitleBinding {
   private final LinearLayout rootView;

   public final TextView titleText;

   private TitleBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText) {
     this.rootView = rootView;
     this.titleText = titleText;
   }

   @NonNull
   public LinearLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static TitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
       boolean attachToParent) {
     // Inflated unattached so the parent only supplies layout params; attachToParent true needs a
     // non-null parent.
     View root = inflater.inflate(R.layout.updated_title, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static TitleBinding bind(@NonNull View rootView) {
     // Each lookup records its id so a missing view can be named in the exception.
     int id;
     missingId: {
       id = R.id.updatedTitleText;
       TextView titleText = ViewFinder.findView(rootView, R.id.updatedTitleText);
       if (titleText == null) {
         break missingId;
       }

       // The root cast happens only after the text is found, so a missing text is reported before
       // a wrong root type.
       return new TitleBinding((LinearLayout) rootView, titleText);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
