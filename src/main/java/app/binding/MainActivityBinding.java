/*
 * Gives typed access to the main_activity layout: a ConstraintLayout root holding an app bar with
 * a collapsing toolbar, images, a pager and two included sections. Both inflate overloads funnel
 * into bind. bind resolves each required view by ID in a fixed order and binds the included
 * sections through their own binding classes. It throws a NullPointerException naming the first
 * missing ID. The root doubles as contentLayout, so no lookup is made for it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.R;
import util.ViewFinder;

public final class MainActivityBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView backdrop;

  @NonNull
  public final ConstraintLayout bottomLayout;

  /**
   * Holds the same object as the root returned by getRoot, not a separate child.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final FrameLayout frame;

  /**
   * Holds a nested binding for an included layout rather than the included view itself.
   */
  @NonNull
  public final DetailsSectionBinding includedHeader;

  @NonNull
  public final ScrollContentBinding includedPanel;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView image3;

  @NonNull
  public final ImageView image4;

  @NonNull
  public final ImageView logo;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space spacer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ViewPager2 viewPager;

  private MainActivityBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ImageView backdrop, @NonNull ConstraintLayout bottomLayout,
      @NonNull ConstraintLayout contentLayout, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull FrameLayout frame, @NonNull DetailsSectionBinding includedHeader,
      @NonNull ScrollContentBinding includedPanel, @NonNull ImageView image1,
      @NonNull ImageView image3, @NonNull ImageView image4, @NonNull ImageView logo,
      @NonNull Space spacer, @NonNull Toolbar toolbar, @NonNull TextView titleText,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.backdrop = backdrop;
    this.bottomLayout = bottomLayout;
    this.contentLayout = contentLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.frame = frame;
    this.includedHeader = includedHeader;
    this.includedPanel = includedPanel;
    this.image1 = image1;
    this.image3 = image3;
    this.image4 = image4;
    this.logo = logo;
    this.spacer = spacer;
    this.toolbar = toolbar;
    this.titleText = titleText;
    this.viewPager = viewPager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree with no parent and leaves it detached, so the caller must place getRoot in a
    // window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params. Attaching is done by addView
    // below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    int id;
    // id is reset before each lookup, so when a check breaks out, id names the missing view. For
    // example, a layout lacking toolbar fails after logo is found, and titleText onward is never
    // looked up.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewFinder.find(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.backdrop;
      ImageView backdrop = ViewFinder.find(rootView, id);
      if (backdrop == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewFinder.find(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.spacer;
      Space spacer = ViewFinder.find(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.includedHeader;
      // The included layout's root is fetched as a plain View and handed to
      // DetailsSectionBinding.bind. Any exception from that call propagates out of this method
      // rather than reaching the message below.
      View includedHeader = ViewFinder.find(rootView, id);
      if (includedHeader == null) {
        break missingId;
      }
      DetailsSectionBinding binding_includedHeader = DetailsSectionBinding.bind(includedHeader);

      id = R.id.image1;
      ImageView image1 = ViewFinder.find(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      // contentLayout is the root cast, not a looked-up child, so it cannot trigger the missing-ID
      // path. A root that is not a ConstraintLayout throws ClassCastException here instead.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.frame;
      FrameLayout frame = ViewFinder.find(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.image3;
      ImageView image3 = ViewFinder.find(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.image4;
      ImageView image4 = ViewFinder.find(rootView, id);
      if (image4 == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewFinder.find(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewFinder.find(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewFinder.find(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.includedPanel;
      View includedPanel = ViewFinder.find(rootView, id);
      if (includedPanel == null) {
        break missingId;
      }
      // As with the header, the panel's own binding class binds the views inside the included
      // layout, and its exceptions propagate from here.
      ScrollContentBinding binding_includedPanel = ScrollContentBinding.bind(includedPanel);

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewFinder.find(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = ViewFinder.find(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // Arguments are positional and follow the constructor, not lookup order. image1, image3,
      // image4 and logo share a type, so swapping any of them would compile silently.
      return new MainActivityBinding((ConstraintLayout) rootView, appBar, backdrop, bottomLayout,
          contentLayout, collapsingToolbar, frame, binding_includedHeader, binding_includedPanel,
          image1, image3, image4, logo, spacer, toolbar, titleText, viewPager);
    }
    // Reached only by a break. getResourceName turns the numeric ID into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
