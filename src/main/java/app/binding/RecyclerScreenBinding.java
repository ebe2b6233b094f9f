/*
 * Collects the views of the recycler_screen layout: a coordinator layout, a header row, four plain
 * View fields, a RecyclerView with an empty text, and three included sections. inflate builds the
 * tree and calls bind. bind looks up eleven required children in order and fails with a
 * NullPointerException naming the first one that is absent. The included toolbar, navigation and
 * empty-state views are each passed to their own binding class, and that result is stored instead
 * of the raw view. contentLayout is not a child lookup but the root ConstraintLayout itself, so it
 * and the private root are one object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import util.ViewFinder;

public final class RecyclerScreenBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final View firstTabActive;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View secondTabActive;

  /**
   * Result of HeaderBinding.bind on the included view found under R.id.toolbarSection.
   */
  @NonNull
  public final HeaderBinding toolbarSection;

  /**
   * Result of ToolbarContainerBinding.bind on the included view found under R.id.navSection.
   */
  @NonNull
  public final ToolbarContainerBinding navSection;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View dimmingView;

  /**
   * Result of DetailsBinding.bind on the included view found under R.id.emptyStateSection.
   */
  @NonNull
  public final DetailsBinding emptyStateSection;

  @NonNull
  public final View thirdTabActive;

  /**
   * Parameter names follow the ids bind looked up, while the fields take other names.
   * headerDivider lands in firstTabActive, footerDivider in secondTabActive, overlayView in
   * dimmingView and bottomDivider in thirdTabActive.
   */
  private RecyclerScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull LinearLayout headerLayout,
      @NonNull View headerDivider, @NonNull ConstraintLayout contentLayout,
      @NonNull View footerDivider, @NonNull HeaderBinding toolbarSection,
      @NonNull ToolbarContainerBinding navSection, @NonNull TextView emptyText,
      @NonNull RecyclerView recyclerView, @NonNull View overlayView,
      @NonNull DetailsBinding emptyStateSection, @NonNull View bottomDivider) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.headerLayout = headerLayout;
    this.firstTabActive = headerDivider;
    this.contentLayout = contentLayout;
    this.secondTabActive = footerDivider;
    this.toolbarSection = toolbarSection;
    this.navSection = navSection;
    this.emptyText = emptyText;
    this.recyclerView = recyclerView;
    this.dimmingView = overlayView;
    this.emptyStateSection = emptyStateSection;
    this.thirdTabActive = bottomDivider;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left false so inflate returns the layout's root, which bind casts to
    // ConstraintLayout, instead of the parent. When attachToParent is true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.recycler_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerScreenBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewFinder.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      LinearLayout headerLayout = ViewFinder.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.headerDivider;
      View headerDivider = ViewFinder.findChildViewById(rootView, id);
      if (headerDivider == null) {
        break missingId;
      }

      // The root cast sits between lookups. A root that is not a ConstraintLayout passes the first
      // three checks and then throws ClassCastException before footerDivider is examined.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.footerDivider;
      View footerDivider = ViewFinder.findChildViewById(rootView, id);
      if (footerDivider == null) {
        break missingId;
      }

      id = R.id.toolbarSection;
      View toolbarSection = ViewFinder.findChildViewById(rootView, id);
      if (toolbarSection == null) {
        break missingId;
      }
      // The nested bind runs right away, so any exception from it surfaces before navSection and
      // the later ids are checked.
      HeaderBinding binding_toolbarSection = HeaderBinding.bind(toolbarSection);

      id = R.id.navSection;
      View navSection = ViewFinder.findChildViewById(rootView, id);
      if (navSection == null) {
        break missingId;
      }
      // ToolbarContainerBinding.bind casts navSection to FrameLayout and checks toolbarContent and
      // toolbar inside it. If either is absent, its own NullPointerException names that inner id,
      // not navSection.
      ToolbarContainerBinding binding_navSection = ToolbarContainerBinding.bind(navSection);

      id = R.id.emptyText;
      TextView emptyText = ViewFinder.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewFinder.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.overlayView;
      View overlayView = ViewFinder.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.emptyStateSection;
      View emptyStateSection = ViewFinder.findChildViewById(rootView, id);
      if (emptyStateSection == null) {
        break missingId;
      }
      // Runs immediately after the section is found, so anything DetailsBinding.bind throws comes
      // before the bottomDivider check.
      DetailsBinding binding_emptyStateSection = DetailsBinding.bind(emptyStateSection);

      id = R.id.bottomDivider;
      View bottomDivider = ViewFinder.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      return new RecyclerScreenBinding((ConstraintLayout) rootView, coordinatorLayout, headerLayout,
          headerDivider, contentLayout, footerDivider, binding_toolbarSection, binding_navSection,
          emptyText, recyclerView, overlayView, binding_emptyStateSection, bottomDivider);
    }
    // For example, with every earlier view found but no RecyclerView, id is R.id.recyclerView, and
    // the message carries its full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
