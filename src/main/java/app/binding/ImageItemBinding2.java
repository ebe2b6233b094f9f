/*
 * Wraps a LinearLayout root holding a single ImageView; inflate creates the layout, and bind
 * checks for the image and throws with its resource name when it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import util.ViewFinder;

public final class ImageItemBinding2 {
  private final LinearLayout rootView;

  public final ImageView imageView;

  private ImageItemBinding2(LinearLayout rootView, ImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ImageItemBinding2 bind(View rootView) {
    int id = 2131363178;
    ImageView imageView = (ImageView) ViewFinder.findChildViewById(rootView, id);
    if (imageView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ImageItemBinding2((LinearLayout) rootView, imageView);
  }

  public static ImageItemBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout parameters; the view is added by hand
    // when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(2131558698, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
