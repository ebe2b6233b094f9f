/*
 * Binds the tile_image_bottom_sheet layout, whose ConstraintLayout root holds an included section
 * and an image. bind finds the included view by R.id.bottomLayout and hands it to
 * BottomSectionBinding.bind to get a nested binding. It then finds R.id.placeholderImageView. The
 * first missing id ends the lookup with an exception naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import eu.ixmero.kompass.R;

import util.ViewFinder;

public final class IncludeBinding {
   private final ConstraintLayout rootView;

   /**
    * Nested binding for the included section, built by BottomSectionBinding.bind from the view
    * found at R.id.bottomLayout.
    */
   public final BottomSectionBinding headerBinding;

   public final ImageView swipeNextButton;

   private IncludeBinding(@NonNull ConstraintLayout rootView,
       @NonNull BottomSectionBinding headerBinding, @NonNull ImageView imageView) {
     this.rootView = rootView;
     this.headerBinding = headerBinding;
     this.swipeNextButton = imageView;
   }

   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static IncludeBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Inflated unattached so the parent only supplies layout params; attachToParent true needs a
     // non-null parent.
     View root = inflater.inflate(R.layout.tile_image_bottom_sheet, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static IncludeBinding bind(@NonNull View rootView) {
     // Each lookup records its id so a missing view can be named in the exception.
     int id;
     missingId: {
       id = R.id.bottomLayout;
       View headerBinding = ViewFinder.findView(rootView, R.id.bottomLayout);
       if (headerBinding == null) {
         break missingId;
       }
       // The included view is passed on as a plain View; BottomSectionBinding.bind, not this
       // class, resolves its children.
       BottomSectionBinding binding_headerBinding = BottomSectionBinding.bind(headerBinding);

       // swipeNextButton is filled from this id, not from an id of its own name.
       id = R.id.placeholderImageView;
       ImageView imageView = ViewFinder.findView(rootView, R.id.placeholderImageView);
       if (imageView == null) {
         break missingId;
       }

       return new IncludeBinding((ConstraintLayout) rootView, binding_headerBinding, imageView);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
