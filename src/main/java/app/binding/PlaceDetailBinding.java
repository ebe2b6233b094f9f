/*
 * Binds the place_detail layout, whose root is a ConstraintLayout, to seventeen typed fields. The
 * one-argument inflate passes no parent. The three-argument form inflates, may attach, and then
 * calls bind. bind checks seventeen IDs in a fixed order and wraps the view found at
 * R.id.contentContainer in DetailsSectionBinding. Several fields are named differently from the
 * IDs they are filled from: for example, the view at R.id.notesLayout is stored as inputLayout,
 * and the one at R.id.summary as hint.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import eu.ixmero.kompass.R;

import util.ViewFinder;

public final class PlaceDetailBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final DetailsSectionBinding contentBinding;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final TextView footer;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView productBackgroundImage;

  @NonNull
  public final TextView successLayout;

  @NonNull
  public final TextInputEditText inputCodeEditText;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView errorLayout;

  @NonNull
  public final TextView hint;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView typeTextView;

  /**
   * Maps parameters to fields by position, not by name: notesLayout goes to inputLayout,
   * collapsingToolbar to collapsingToolbarLayout, container to loadingLayout, notesEditText to
   * inputCodeEditText, label to successLayout, image to productBackgroundImage, subtitle to
   * errorLayout and summary to hint.
   */
  private PlaceDetailBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ImageView badge, @NonNull TextInputLayout notesLayout,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull LinearLayout container,
      @NonNull TextView footer, @NonNull ImageView icon,
      @NonNull TextInputEditText notesEditText, @NonNull DetailsSectionBinding contentBinding,
      @NonNull TextView label, @NonNull ImageView image, @NonNull NestedScrollView scrollView,
      @NonNull TextView subtitle, @NonNull TextView summary, @NonNull TextView title,
      @NonNull Toolbar toolbar, @NonNull TextView typeTextView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.badge = badge;
    this.inputLayout = notesLayout;
    this.collapsingToolbarLayout = collapsingToolbar;
    this.loadingLayout = container;
    this.footer = footer;
    this.icon = icon;
    this.inputCodeEditText = notesEditText;
    this.contentBinding = contentBinding;
    this.successLayout = label;
    this.productBackgroundImage = image;
    this.scrollView = scrollView;
    this.errorLayout = subtitle;
    this.hint = summary;
    this.title = title;
    this.toolbar = toolbar;
    this.typeTextView = typeTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout attributes have nothing to resolve against, and since
    // attachToParent is false, addView is never reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so parent can supply layout parameters; attached by hand only
    // when requested.
    View root = inflater.inflate(R.layout.place_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaceDetailBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out of this block with id set to the first missing view.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewFinder.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.badge;
      ImageView badge = ViewFinder.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.notesLayout;
      TextInputLayout notesLayout = ViewFinder.findChildViewById(rootView, id);
      if (notesLayout == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewFinder.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      // The LinearLayout at R.id.detailsContainer ends up in the loadingLayout field.
      id = R.id.detailsContainer;
      LinearLayout container = ViewFinder.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // R.id.content is read here as a TextView and stored as footer. The list bindings instead
      // wrap the view with this ID as a FooterBinding.
      id = R.id.content;
      TextView footer = ViewFinder.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewFinder.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.notesEditText;
      TextInputEditText notesEditText = ViewFinder.findChildViewById(rootView, id);
      if (notesEditText == null) {
        break missingId;
      }

      // Looked up as a plain View and wrapped before the next lookup; the contentBinding field
      // keeps the wrapper, not the view.
      id = R.id.contentContainer;
      View contentContainer = ViewFinder.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }
      DetailsSectionBinding contentBinding = DetailsSectionBinding.bind(contentContainer);

      // R.id.list_footer is a TextView in this layout and becomes successLayout, whereas the list
      // bindings wrap that ID as a LoadingLayoutBinding.
      id = R.id.list_footer;
      TextView label = ViewFinder.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewFinder.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewFinder.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The subtitle view is stored as errorLayout, and the summary view found next is stored as
      // hint.
      id = R.id.subtitle;
      TextView subtitle = ViewFinder.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = ViewFinder.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewFinder.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.typeTextView;
      TextView typeTextView = ViewFinder.findChildViewById(rootView, id);
      if (typeTextView == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes after all seventeen lookups, so missing IDs are reported
      // before a wrong root type would throw.
      return new PlaceDetailBinding((ConstraintLayout) rootView, appBar, badge, notesLayout,
          collapsingToolbar, container, footer, icon, notesEditText, contentBinding, label, image,
          scrollView, subtitle, summary, title, toolbar, typeTextView);
    }
    // Reached only through a break; id holds the first of the seventeen lookups that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
