/*
 * Wraps a row layout whose LinearLayout root holds three FiraTextView labels, and exposes them as
 * typed fields. inflate builds the view tree and hands its root to bind. bind looks up each label
 * and fails fast with a NullPointerException naming the first absent id; otherwise it constructs
 * the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import eu.ixmero.kompass.R;
import eu.ixmero.kompass.view.views.FiraTextView;

import util.ViewFinder;

public final class DetailRowBinding {
   private final LinearLayout rootView;

   public final FiraTextView firstLabel;

   public final FiraTextView secondLabel;

   public final LinearLayout container;

   public final FiraTextView thirdLabel;

   private DetailRowBinding(LinearLayout rootView, FiraTextView firstLabel, FiraTextView secondLabel,
       LinearLayout container, FiraTextView thirdLabel) {
     this.rootView = rootView;
     this.firstLabel = firstLabel;
     this.secondLabel = secondLabel;
     this.container = container;
     this.thirdLabel = thirdLabel;
   }

  
   /**
    * The layout is inflated with attachToParent false and added by hand afterwards, so inflate
    * returns the row root itself rather than the parent, which is what bind needs. Passing
    * attachToParent true with a null parent fails at addView.
    */
   public static DetailRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
       boolean attachToParent) {
     View root = inflater.inflate(R.layout.detail_row, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

  
   public static DetailRowBinding bind(View rootView) {
     // Each lookup records its id so that a missing view can be reported by name.
     int id;
     missingId: {
       id = R.id.first_label;
       FiraTextView firstLabel = ViewFinder.findChildViewById(rootView, id);
       if (firstLabel == null) {
         break missingId;
       }

       id = R.id.second_label;
       FiraTextView secondLabel = ViewFinder.findChildViewById(rootView, id);
       if (secondLabel == null) {
         break missingId;
       }

       // container is the root itself, so container and getRoot() return the same view. The cast
       // runs before the third_label lookup, so a non-LinearLayout root throws ClassCastException
       // even when that label is missing.
       LinearLayout container = (LinearLayout) rootView;

       id = R.id.third_label;
       FiraTextView thirdLabel = ViewFinder.findChildViewById(rootView, id);
       if (thirdLabel == null) {
         break missingId;
       }

       return new DetailRowBinding((LinearLayout) rootView, firstLabel, secondLabel, container,
           thirdLabel);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   public LinearLayout getRoot() {
     return rootView;
   }
 }
