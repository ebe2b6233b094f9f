/*
 * Gathers the views of the map_details layout into one object of final fields: a collapsing app
 * bar, images, texts, a switch, a map view, a card and toolbar controls. inflate creates the tree
 * and calls bind. bind looks up twenty-six required children in a fixed order and stops at the
 * first missing one with a NullPointerException naming it. Four included sections are handed to
 * their own binding classes' bind, and those results are stored instead of the raw views. The
 * constructor is private and only bind calls it, so an instance exists only after every lookup
 * succeeded.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.mapbox.mapboxsdk.maps.MapView;

import app.R;
import util.ViewFinder;

public final class MapDetailsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Holds the ImageView found under R.id.photoView.
   */
  @NonNull
  public final ImageView mapImage;

  /**
   * Holds the ImageView found under R.id.thumbnailView.
   */
  @NonNull
  public final ImageView productImageView;

  /**
   * Result of CounterRowBinding.bind on the included view found under R.id.headerSection.
   */
  @NonNull
  public final CounterRowBinding headerSection;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final SwitchCompat favoriteSwitch;

  @NonNull
  public final TextView titleText;

  /**
   * Result of ActionPanelBinding.bind on the included view found under R.id.infoSection.
   */
  @NonNull
  public final ActionPanelBinding infoSection;

  @NonNull
  public final HeaderBinding toolbarSection;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Result of LoadingItemBinding.bind on the included view found under R.id.statusSection.
   */
  @NonNull
  public final LoadingItemBinding statusSection;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  @NonNull
  public final TextView subtitleText;

  /**
   * Holds the ImageView found under R.id.imageBanner.
   */
  @NonNull
  public final ImageView productBackgroundImage;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView addressText;

  /**
   * Holds the ImageView found under R.id.shareIcon.
   */
  @NonNull
  public final ImageView shopButton;

  @NonNull
  public final CardView infoCard;

  @NonNull
  public final ImageView closeIcon;

  /**
   * Holds the TextView found under R.id.priceText.
   */
  @NonNull
  public final TextView unlockProductButton;

  @NonNull
  public final LinearLayout actionRow;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView menuIcon;

  /**
   * Holds the ConstraintLayout found under R.id.bottom_layout.
   */
  @NonNull
  public final ConstraintLayout bottomLayout;

  /**
   * Stores each argument unchanged, with parameters in bind's lookup order. Several parameters
   * carry the id's name while the field they fill has another, such as photoView into mapImage and
   * shareIcon into shopButton. When adding a view, match the argument by position, not by name.
   */
  private MapDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ImageView photoView, @NonNull ImageView thumbnailView,
      @NonNull CounterRowBinding headerSection,
      @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull SwitchCompat favoriteSwitch, @NonNull TextView titleText,
      @NonNull ActionPanelBinding infoSection, @NonNull HeaderBinding toolbarSection,
      @NonNull NestedScrollView scrollView, @NonNull LoadingItemBinding statusSection,
      @NonNull CircularProgressIndicator progressIndicator, @NonNull TextView subtitleText,
      @NonNull ImageView imageBanner, @NonNull MapView mapView,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView addressText,
      @NonNull ImageView shareIcon, @NonNull CardView infoCard, @NonNull ImageView closeIcon,
      @NonNull TextView priceText, @NonNull LinearLayout actionRow,
      @NonNull ImageButton backButton, @NonNull Toolbar toolbar, @NonNull ImageView menuIcon,
      @NonNull ConstraintLayout bottomLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.mapImage = photoView;
    this.productImageView = thumbnailView;
    this.headerSection = headerSection;
    this.collapsingToolbarLayout = collapsingToolbar;
    this.favoriteSwitch = favoriteSwitch;
    this.titleText = titleText;
    this.infoSection = infoSection;
    this.toolbarSection = toolbarSection;
    this.scrollView = scrollView;
    this.statusSection = statusSection;
    this.progressIndicator = progressIndicator;
    this.subtitleText = subtitleText;
    this.productBackgroundImage = imageBanner;
    this.mapView = mapView;
    this.contentLayout = contentLayout;
    this.addressText = addressText;
    this.shopButton = shareIcon;
    this.infoCard = infoCard;
    this.closeIcon = closeIcon;
    this.unlockProductButton = priceText;
    this.actionRow = actionRow;
    this.backButton = backButton;
    this.toolbar = toolbar;
    this.menuIcon = menuIcon;
    this.bottomLayout = bottomLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching, so the root's layout_ attributes are not
   * turned into layout params from any container.
   */
  @NonNull
  public static MapDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left false so the call returns the layout's root for bind rather than the
    // parent. When attachToParent is true, parent must be non-null because addView is called on
    // it.
    View root = inflater.inflate(R.layout.map_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapDetailsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewFinder.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.photoView;
      ImageView photoView = ViewFinder.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.thumbnailView;
      ImageView thumbnailView = ViewFinder.findChildViewById(rootView, id);
      if (thumbnailView == null) {
        break missingId;
      }

      id = R.id.headerSection;
      View headerSection = ViewFinder.findChildViewById(rootView, id);
      if (headerSection == null) {
        break missingId;
      }
      // The nested bind runs as soon as the section is found, so anything it throws propagates
      // before the remaining ids are checked.
      CounterRowBinding binding_headerSection = CounterRowBinding.bind(headerSection);

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewFinder.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.favoriteSwitch;
      SwitchCompat favoriteSwitch = ViewFinder.findChildViewById(rootView, id);
      if (favoriteSwitch == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.infoSection;
      View infoSection = ViewFinder.findChildViewById(rootView, id);
      if (infoSection == null) {
        break missingId;
      }
      // As with headerSection, this nested bind runs before collapsingToolbar and the later ids
      // are examined.
      ActionPanelBinding binding_infoSection = ActionPanelBinding.bind(infoSection);

      id = R.id.toolbarSection;
      View toolbarSection = ViewFinder.findChildViewById(rootView, id);
      if (toolbarSection == null) {
        break missingId;
      }
      HeaderBinding binding_toolbarSection = HeaderBinding.bind(toolbarSection);

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewFinder.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.statusSection;
      View statusSection = ViewFinder.findChildViewById(rootView, id);
      if (statusSection == null) {
        break missingId;
      }
      // A failure inside LoadingItemBinding.bind surfaces here, ahead of the progressIndicator
      // lookup.
      LoadingItemBinding binding_statusSection = LoadingItemBinding.bind(statusSection);

      id = R.id.progressIndicator;
      CircularProgressIndicator progressIndicator = ViewFinder.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = ViewFinder.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.imageBanner;
      ImageView imageBanner = ViewFinder.findChildViewById(rootView, id);
      if (imageBanner == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewFinder.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewFinder.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.addressText;
      TextView addressText = ViewFinder.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.shareIcon;
      ImageView shareIcon = ViewFinder.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.infoCard;
      CardView infoCard = ViewFinder.findChildViewById(rootView, id);
      if (infoCard == null) {
        break missingId;
      }

      id = R.id.closeIcon;
      ImageView closeIcon = ViewFinder.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.priceText;
      TextView priceText = ViewFinder.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.actionRow;
      LinearLayout actionRow = ViewFinder.findChildViewById(rootView, id);
      if (actionRow == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewFinder.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.menuIcon;
      ImageView menuIcon = ViewFinder.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      // This id is written bottom_layout, unlike the camel-case ids above. A rename in the layout
      // must keep the R.id reference in step.
      id = R.id.bottom_layout;
      ConstraintLayout bottomLayout = ViewFinder.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup. A missing child is therefore reported
      // before a root of the wrong type would raise ClassCastException.
      return new MapDetailsBinding((ConstraintLayout) rootView, appBar, photoView, thumbnailView,
          binding_headerSection, collapsingToolbar, favoriteSwitch, titleText, binding_infoSection,
          binding_toolbarSection, scrollView, binding_statusSection, progressIndicator,
          subtitleText, imageBanner, mapView, contentLayout, addressText, shareIcon, infoCard,
          closeIcon, priceText, actionRow, backButton, toolbar, menuIcon, bottomLayout);
    }
    // For example, if appBar through favoriteSwitch were all found but titleText was not, id still
    // equals R.id.titleText. The message then ends with that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
