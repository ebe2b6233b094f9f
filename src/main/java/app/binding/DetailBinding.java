/*
 * Holds typed references to every required view of a ConstraintLayout-rooted detail screen,
 * including four nested bindings for included layouts. Callers use inflate(inflater) for an
 * unparented tree or the three-argument form to attach it. Both end in bind, which walks
 * twenty-three ids in a fixed order. Plain views are stored directly, while each included layout's
 * root is found and passed to that layout's own bind. The first null lookup stops the walk with a
 * NullPointerException naming the missing id. Otherwise all fields are set once and never
 * reassigned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Binds the root layout, its child views and the bindings of its included layouts.
 */
public final class DetailBinding {

  public final AppBarLayout appBar;
  public final ImageView headerImage;
  /**
   * Not a plain view but the binding of an included layout, built from the view found under its
   * id.
   */
  public final CounterRowBinding titleBlock;
  public final CollapsingToolbarLayout collapsingToolbarLayout;
  public final LinearLayout infoLayout;
  public final ImageView photoImage;
  public final ErrorLayoutBinding mapSection;
  public final HeaderBinding detailsSection;
  public final NestedScrollView scrollView;
  public final CircularProgressIndicator loadingDownloadProgressBar;
  public final LoadingItemBinding loadingSection;
  public final ImageView productBackgroundImage;
  public final CardView cardView;
  public final ImageView productImageView;
  public final RecyclerView recyclerView;
  public final TextView unlockProductButton;
  public final ImageButton showToursProductButton;
  public final LinearLayout actionLayout;
  public final TextView unlockProductSmallButton;
  public final Toolbar toolbar;
  public final ImageView downloadAllGpxIcon;
  public final ConstraintLayout loadingAndErrorLayout;
  public final ImageButton shopButton;
  private final ConstraintLayout rootView;

  /**
   * Arguments are stored purely by position, so this order must match the new DetailBinding call
   * in bind. Several parameter names differ from the field they fill; for example, titleText goes
   * to unlockProductButton and fabButton to shopButton.
   */
  private DetailBinding(ConstraintLayout rootView, AppBarLayout appBar, ImageView headerImage,
      CounterRowBinding titleBlock, CollapsingToolbarLayout collapsingToolbar,
      LinearLayout infoLayout, ImageView photoImage, ErrorLayoutBinding mapSection,
      HeaderBinding detailsSection, NestedScrollView scrollView,
      CircularProgressIndicator progressIndicator, LoadingItemBinding loadingSection,
      ImageView bannerImage, CardView cardView, ImageView thumbnailImage,
      RecyclerView recyclerView, TextView titleText, ImageButton backButton,
      LinearLayout actionLayout, TextView subtitleText, Toolbar toolbar, ImageView logoImage,
      ConstraintLayout containerLayout, ImageButton fabButton) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.headerImage = headerImage;
    this.titleBlock = titleBlock;
    this.collapsingToolbarLayout = collapsingToolbar;
    this.infoLayout = infoLayout;
    this.photoImage = photoImage;
    this.mapSection = mapSection;
    this.detailsSection = detailsSection;
    this.scrollView = scrollView;
    this.loadingDownloadProgressBar = progressIndicator;
    this.loadingSection = loadingSection;
    this.productBackgroundImage = bannerImage;
    this.cardView = cardView;
    this.productImageView = thumbnailImage;
    this.recyclerView = recyclerView;
    this.unlockProductButton = titleText;
    this.showToursProductButton = backButton;
    this.actionLayout = actionLayout;
    this.unlockProductSmallButton = subtitleText;
    this.toolbar = toolbar;
    this.downloadAllGpxIcon = logoImage;
    this.loadingAndErrorLayout = containerLayout;
    this.shopButton = fabButton;
  }

  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  /**
   * Shortcut for an unparented tree. With a null container and false, the inflater creates no
   * parent layout params and addView is never reached.
   */
  public static DetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DetailBinding inflate(LayoutInflater inflater, ViewGroup container,
      boolean attachToParent) {
    // The inflater gets the container only for layout params. Attachment is done separately below,
    // and with attachToParent true a null container fails at addView.
    View root = inflater.inflate(2131558452, container, false);
    if (attachToParent) {
      container.addView(root);
    }
    return bind(root);
  }

  public static DetailBinding bind(View view) {
    // Holds the id of the view being looked up so a missing one can be reported.
    int id;
    // id is updated before every lookup, so a break carries the id of the first view that came
    // back null. Later ids are never reached in that case.
    bindingFailedHandler: {
      id = 2131361900;
      AppBarLayout appBar = ViewBindings.findChildViewById(view, 2131361900);
      if (appBar == null) break bindingFailedHandler;
      id = 2131361925;
      ImageView headerImage = ViewBindings.findChildViewById(view, 2131361925);
      if (headerImage == null) break bindingFailedHandler;
      id = 2131361994;
      // Included layouts are first found as a plain View and null-checked. Only then is the nested
      // binding created from that root, so a missing include stops the walk here with this id.
      View titleBlockViewRoot = ViewBindings.findChildViewById(view, 2131361994);
      if (titleBlockViewRoot == null) break bindingFailedHandler;
      CounterRowBinding titleBlock = CounterRowBinding.bind(titleBlockViewRoot);
      id = 2131362037;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(view, 2131362037);
      if (collapsingToolbar == null) break bindingFailedHandler;
      id = 2131362141;
      LinearLayout infoLayout = ViewBindings.findChildViewById(view, 2131362141);
      if (infoLayout == null) break bindingFailedHandler;
      id = 2131362142;
      ImageView photoImage = ViewBindings.findChildViewById(view, 2131362142);
      if (photoImage == null) break bindingFailedHandler;
      id = 2131362208;
      View mapSectionViewRoot = ViewBindings.findChildViewById(view, 2131362208);
      if (mapSectionViewRoot == null) break bindingFailedHandler;
      // Same two-step pattern as titleBlock: check the included root, then build its binding with
      // ErrorLayoutBinding.bind.
      ErrorLayoutBinding mapSection = ErrorLayoutBinding.bind(mapSectionViewRoot);
      id = 2131362390;
      View detailsSectionViewRoot = ViewBindings.findChildViewById(view, 2131362390);
      if (detailsSectionViewRoot == null) break bindingFailedHandler;
      // HeaderBinding is built the same way, from the root found under the id set just above.
      HeaderBinding detailsSection = HeaderBinding.bind(detailsSectionViewRoot);
      id = 2131362480;
      NestedScrollView scrollView = ViewBindings.findChildViewById(view, 2131362480);
      if (scrollView == null) break bindingFailedHandler;
      id = 2131362482;
      CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(view, 2131362482);
      if (progressIndicator == null) break bindingFailedHandler;
      id = 2131362484;
      View loadingSectionViewRoot = ViewBindings.findChildViewById(view, 2131362484);
      if (loadingSectionViewRoot == null) break bindingFailedHandler;
      // The loading include is wrapped by LoadingItemBinding, the same binding type
      // ScrollListBinding uses for its own loading include.
      LoadingItemBinding loadingSection = LoadingItemBinding.bind(loadingSectionViewRoot);
      id = 2131362784;
      ImageView bannerImage = ViewBindings.findChildViewById(view, 2131362784);
      if (bannerImage == null) break bindingFailedHandler;
      id = 2131362785;
      CardView cardView = ViewBindings.findChildViewById(view, 2131362785);
      if (cardView == null) break bindingFailedHandler;
      id = 2131362789;
      ImageView thumbnailImage = ViewBindings.findChildViewById(view, 2131362789);
      if (thumbnailImage == null) break bindingFailedHandler;
      id = 2131362821;
      // This numeric id also names the list in ScrollListBinding. The lookup only searches below
      // view, so each layout resolves its own RecyclerView.
      RecyclerView recyclerView = ViewBindings.findChildViewById(view, 2131362821);
      if (recyclerView == null) break bindingFailedHandler;
      id = 2131362895;
      TextView titleText = ViewBindings.findChildViewById(view, 2131362895);
      if (titleText == null) break bindingFailedHandler;
      id = 2131362971;
      ImageButton backButton = ViewBindings.findChildViewById(view, 2131362971);
      if (backButton == null) break bindingFailedHandler;
      id = 2131362980;
      LinearLayout actionLayout = ViewBindings.findChildViewById(view, 2131362980);
      if (actionLayout == null) break bindingFailedHandler;
      id = 2131362981;
      TextView subtitleText = ViewBindings.findChildViewById(view, 2131362981);
      if (subtitleText == null) break bindingFailedHandler;
      id = 2131363133;
      Toolbar toolbar = ViewBindings.findChildViewById(view, 2131363133);
      if (toolbar == null) break bindingFailedHandler;
      id = 2131363142;
      ImageView logoImage = ViewBindings.findChildViewById(view, 2131363142);
      if (logoImage == null) break bindingFailedHandler;
      id = 2131363289;
      ConstraintLayout containerLayout = ViewBindings.findChildViewById(view, 2131363289);
      if (containerLayout == null) break bindingFailedHandler;
      id = 2131363290;
      ImageButton fabButton = ViewBindings.findChildViewById(view, 2131363290);
      if (fabButton == null) break bindingFailedHandler;
      // Arguments follow the constructor's positional order. Casting view to ConstraintLayout
      // throws ClassCastException if the inflated root is another type.
      return new DetailBinding((ConstraintLayout) view, appBar, headerImage, titleBlock, 
          collapsingToolbar, infoLayout, photoImage, mapSection, detailsSection, scrollView, 
          progressIndicator, loadingSection, bannerImage, cardView, thumbnailImage, 
          recyclerView, titleText, backButton, actionLayout, subtitleText, toolbar, logoImage, 
          containerLayout, fabButton);
    }
    // Only reached after a break. getResourceName converts the id left in id into a readable
    // resource name for the exception message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
