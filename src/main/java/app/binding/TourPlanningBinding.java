/*
 * Binds an ImageView, a TourPlanningBottomSheet and an included sub-layout under a LinearLayout
 * root, which is also exposed as contentLayout. inflate builds the layout from a fixed resource
 * and calls bind. For the included layout, bind finds its root by ID and hands it to
 * BottomActionBinding.bind, which nests that binding inside this one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import eu.ixmero.kompass.view.views.TourPlanningBottomSheet;

import util.ViewFinder;

public final class TourPlanningBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomActionBinding includedBinding;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TourPlanningBottomSheet sheet;

  private TourPlanningBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
          @NonNull LinearLayout contentLayout, @NonNull BottomActionBinding includedBinding,
          @NonNull TourPlanningBottomSheet sheet) {
    this.rootView = rootView;
    this.includedBinding = includedBinding;
    this.contentLayout = contentLayout;
    this.imageView = imageView;
    this.sheet = sheet;
  }

  @NonNull
  public static TourPlanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558632, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TourPlanningBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    missingId: {
      id = 2131362246;
      ImageView imageView = (ImageView) ViewFinder.findView(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      LinearLayout contentLayout = (LinearLayout) rootView;

      id = 2131362752;
      // This is found as a plain View because it is the root of the included layout.
      // BottomActionBinding.bind casts it to ConstraintLayout and checks its own four children.
      View includedBinding = ViewFinder.findView(rootView, id);
      if (includedBinding == null) {
        break missingId;
      }
      // If a child of the included layout is missing, the exception comes from
      // BottomActionBinding.bind with that child's name, and the sheet lookup below never runs.
      BottomActionBinding bindingIncludedBinding = BottomActionBinding.bind(includedBinding);

      id = 2131362757;
      TourPlanningBottomSheet sheet = (TourPlanningBottomSheet) ViewFinder.findView(rootView, id);
      if (sheet == null) {
        break missingId;
      }

      // The root fills both rootView and contentLayout.
      return new TourPlanningBinding(contentLayout, imageView, contentLayout,
          bindingIncludedBinding, sheet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
