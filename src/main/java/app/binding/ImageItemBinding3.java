/*
 * Wraps the image-only list item layout. inflate builds the view tree and passes its root to bind,
 * which looks up the single icon view and keeps it with the root, so callers reach both without
 * searching the tree again.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import eu.ixmero.kompass.R;

import util.ViewFinder;

public final class ImageItemBinding3 {
  private final LinearLayout rootView;

  public final AppCompatImageView icon;

  private ImageItemBinding3(LinearLayout rootView, AppCompatImageView icon) {
    this.rootView = rootView;
    this.icon = icon;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ImageItemBinding3 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but not attached, which still gives it layout params
    // from parent. Attaching is done separately because inflate with attachToRoot true would
    // return parent rather than the new root, and bind needs the root itself.
    View root = inflater.inflate(R.layout.item_image_only, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ImageItemBinding3 bind(View rootView) {
    AppCompatImageView icon = ViewFinder.findChildViewById(rootView, R.id.iconImageView);
    // A missing icon fails immediately, with the resource name of the absent ID, rather than
    // leaving a null public field.
    if (icon == null) {
      String missingId = rootView.getResources().getResourceName(R.id.iconImageView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ImageItemBinding3((LinearLayout) rootView, icon);
  }
}
