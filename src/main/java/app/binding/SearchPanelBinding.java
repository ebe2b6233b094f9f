/*
 * Collects nine child views of a ConstraintLayout root: three ImageViews, a ProgressBar, a nested
 * ConstraintLayout, two LinearLayouts, an EditText and a RecyclerView. bind fetches them one at a
 * time by resource ID, and the first one missing stops the search and is named in a
 * NullPointerException. The private constructor then receives them in lookup order, which differs
 * from the field order declared above it.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import util.ViewFinder;

public final class SearchPanelBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatarView;

  /**
   * This ConstraintLayout is a child found by its own ID, distinct from the private root even
   * though both share the type.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final EditText searchField;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout itemsLayout;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Three ImageView parameters and two LinearLayout parameters share types, so their positions
   * must match the call in bind exactly. A swap still compiles but binds the wrong view.
   */
  private SearchPanelBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatarView,
          @NonNull ProgressBar progressBar, @NonNull ImageView headerImage,
          @NonNull ConstraintLayout contentLayout, @NonNull LinearLayout itemsLayout,
          @NonNull ImageView imageView, @NonNull EditText searchField,
          @NonNull RecyclerView listView, @NonNull LinearLayout footerLayout) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.contentLayout = contentLayout;
    this.searchField = searchField;
    this.footerLayout = footerLayout;
    this.headerImage = headerImage;
    this.imageView = imageView;
    this.itemsLayout = itemsLayout;
    this.listView = listView;
    this.progressBar = progressBar;
  }

  @NonNull
  public static SearchPanelBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    missingId: {
      id = 2131362258;
      ImageView avatarView = (ImageView) ViewFinder.findView(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = 2131362803;
      ProgressBar progressBar = (ProgressBar) ViewFinder.findView(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131362907;
      ImageView headerImage = (ImageView) ViewFinder.findView(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = 2131362908;
      // The cast fixes the expected type. If the view at this ID exists but is not a
      // ConstraintLayout, a ClassCastException is thrown instead of the missing-view exception.
      ConstraintLayout contentLayout = (ConstraintLayout) ViewFinder.findView(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131362912;
      LinearLayout itemsLayout = (LinearLayout) ViewFinder.findView(rootView, id);
      if (itemsLayout == null) {
        break missingId;
      }

      id = 2131362913;
      ImageView imageView = (ImageView) ViewFinder.findView(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131362914;
      EditText searchField = (EditText) ViewFinder.findView(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = 2131362924;
      RecyclerView listView = (RecyclerView) ViewFinder.findView(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = 2131362963;
      LinearLayout footerLayout = (LinearLayout) ViewFinder.findView(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // The root is cast only now, after all nine lookups, so a root of another type fails here.
      return new SearchPanelBinding((ConstraintLayout) rootView, avatarView, progressBar, headerImage,
          contentLayout, itemsLayout, imageView, searchField, listView, footerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
