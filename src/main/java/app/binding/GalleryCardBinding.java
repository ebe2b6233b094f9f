/*
 * Wraps a card layout that holds a close button and a GalleryImageView. inflate creates the card
 * from a fixed layout resource, optionally adds it to a parent and then delegates to bind. bind
 * checks both children by ID and fails with the resource name of the first one that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import eu.ixmero.kompass.view.views.GalleryImageView;

import util.ViewFinder;

public final class GalleryCardBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final GalleryImageView galleryView;

  private GalleryCardBinding(@NonNull CardView rootView, @NonNull ImageButton closeButton,
          @NonNull GalleryImageView galleryView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.galleryView = galleryView;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * If attachToParent is true and parent is null, addView throws NullPointerException. With false,
   * parent may be null and then only affects the layout parameters the root receives.
   */
  @NonNull
  public static GalleryCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558701, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryCardBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    missingId: {
      id = 2131362102;
      ImageButton closeButton = (ImageButton) ViewFinder.findView(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = 2131362413;
      GalleryImageView galleryView = (GalleryImageView) ViewFinder.findView(rootView, id);
      if (galleryView == null) {
        break missingId;
      }

      // The root must be a CardView. The cast comes after both lookups, so a wrong root type shows
      // up as ClassCastException, not as a missing view.
      return new GalleryCardBinding((CardView) rootView, closeButton, galleryView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
