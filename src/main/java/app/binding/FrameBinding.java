/*
 * Wraps the image_layout layout: inflate creates it, and bind finds its single image child by
 * R.id.img, throwing with that id's name if it is absent. The FrameLayout root is stored twice, as
 * the private root returned by getRoot and as the public container field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import eu.ixmero.kompass.R;

import util.ViewFinder;

public final class FrameBinding {
   private final FrameLayout rootView;

   public final ImageView imageView;

   public final FrameLayout container;

   private FrameBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageView,
       @NonNull FrameLayout container) {
     this.rootView = rootView;
     this.imageView = imageView;
     this.container = container;
   }

   @NonNull
   public FrameLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static FrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
       boolean attachToParent) {
     // Inflated unattached so the parent only provides layout params. parent must be non-null when
     // attachToParent is true, because addView is called on it.
     View root = inflater.inflate(R.layout.image_layout, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static FrameBinding bind(@NonNull View rootView) {
     // Each lookup records its id so a missing view can be named in the exception.
     int id;
     missingId: {
       id = R.id.img;
       ImageView imageView = ViewFinder.findView(rootView, R.id.img);
       if (imageView == null) {
         break missingId;
       }

       // No lookup is needed because container is the root itself, so a non-FrameLayout root
       // throws ClassCastException here.
       FrameLayout container = (FrameLayout) rootView;
       return new FrameBinding((FrameLayout) rootView, imageView, container);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
