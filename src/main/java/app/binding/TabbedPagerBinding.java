/*
 * Holds the views of the tabbed_pager layout into final fields. The layout has a collapsing app
 * bar with header and icon images, title and subtitle texts, a TabLayout, a ViewPager2, a toolbar
 * with a counter text, and an included header section. inflate builds the tree and calls bind.
 * bind checks fifteen required children in a fixed order and throws a NullPointerException naming
 * the first missing one. The header section is wrapped by HeaderBinding.bind rather than kept as a
 * raw view. The root is cast to ConstraintLayout only once every lookup has succeeded.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import app.R;
import util.ViewFinder;

public final class TabbedPagerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView backgroundImageView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final Space spacer;

  @NonNull
  public final HeaderBinding toolbarSection;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final LinearLayout actionRow;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final View footerDivider;

  /**
   * Parameters follow bind's lookup order. headerImage fills backgroundImageView,
   * collapsingToolbar fills collapsingToolbarLayout and counterText fills toolbarTitle. The other
   * parameters match their fields.
   */
  private TabbedPagerBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ImageView headerImage, @NonNull TextView titleText,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull Space spacer,
      @NonNull HeaderBinding toolbarSection, @NonNull ImageView iconImage,
      @NonNull TextView subtitleText, @NonNull ViewPager2 viewPager, @NonNull ImageView closeIcon,
      @NonNull TabLayout tabLayout, @NonNull LinearLayout actionRow, @NonNull Toolbar toolbar,
      @NonNull TextView counterText, @NonNull View footerDivider) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.backgroundImageView = headerImage;
    this.titleText = titleText;
    this.collapsingToolbarLayout = collapsingToolbar;
    this.spacer = spacer;
    this.toolbarSection = toolbarSection;
    this.iconImage = iconImage;
    this.subtitleText = subtitleText;
    this.viewPager = viewPager;
    this.closeIcon = closeIcon;
    this.tabLayout = tabLayout;
    this.actionRow = actionRow;
    this.toolbar = toolbar;
    this.toolbarTitle = counterText;
    this.footerDivider = footerDivider;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabbedPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabbedPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left false so inflate returns the layout's root for bind instead of the parent.
    // When attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.tabbed_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabbedPagerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewFinder.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.headerImage;
      ImageView headerImage = ViewFinder.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      // The title, subtitle, close icon, action row and divider use pager-prefixed ids while their
      // fields drop the prefix. appBar, collapsingToolbar, toolbar and toolbarSection reuse ids
      // that other layouts here also use.
      id = R.id.pagerTitleText;
      TextView titleText = ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewFinder.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.spacer;
      Space spacer = ViewFinder.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.toolbarSection;
      View toolbarSection = ViewFinder.findChildViewById(rootView, id);
      if (toolbarSection == null) {
        break missingId;
      }
      // The nested bind runs as soon as the section is found, so anything it throws propagates
      // before iconImage and the later ids are checked.
      HeaderBinding binding_toolbarSection = HeaderBinding.bind(toolbarSection);

      id = R.id.iconImage;
      ImageView iconImage = ViewFinder.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.pagerSubtitleText;
      TextView subtitleText = ViewFinder.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewFinder.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.pagerCloseIcon;
      ImageView closeIcon = ViewFinder.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewFinder.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.pagerActionRow;
      LinearLayout actionRow = ViewFinder.findChildViewById(rootView, id);
      if (actionRow == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The TextView under R.id.counterText is the one the toolbarTitle field ends up holding.
      id = R.id.counterText;
      TextView counterText = ViewFinder.findChildViewById(rootView, id);
      if (counterText == null) {
        break missingId;
      }

      // Looked up by R.id.pagerDivider but stored as footerDivider. Only its presence as a View is
      // required, not a narrower type.
      id = R.id.pagerDivider;
      View footerDivider = ViewFinder.findChildViewById(rootView, id);
      if (footerDivider == null) {
        break missingId;
      }

      // The root cast comes last, so any missing child is reported before a root of the wrong type
      // could throw ClassCastException.
      return new TabbedPagerBinding((ConstraintLayout) rootView, appBar, headerImage, titleText,
          collapsingToolbar, spacer, binding_toolbarSection, iconImage, subtitleText, viewPager,
          closeIcon, tabLayout, actionRow, toolbar, counterText, footerDivider);
    }
    // For example, if every view through tabLayout was found but pagerActionRow was not, id still
    // equals R.id.pagerActionRow and names it in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
