/*
 * Binds the item_simple_timestamp layout to three required FiraTextView children plus its
 * LinearLayout root. The root is also exposed as footer. inflate creates the tree and delegates to
 * bind. bind looks the views up in a fixed order and throws on the first one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import eu.ixmero.kompass.R;
import eu.ixmero.kompass.view.views.FiraTextView;

import util.ViewFinder;

public final class InfoCardBinding {
  private final LinearLayout rootView;

  public final FiraTextView titleText;

  public final FiraTextView valueText;

  public final FiraTextView statusText;

  public final LinearLayout footer;

  private InfoCardBinding(LinearLayout rootView, FiraTextView titleText,
      FiraTextView valueText, FiraTextView statusText,
      LinearLayout footer) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.valueText = valueText;
    this.statusText = statusText;
    this.footer = footer;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static InfoCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_simple_timestamp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static InfoCardBinding bind(View rootView) {
    int id;
    // id always holds the last ID tried, so breaking out of this block lands on the throw below
    // with the exact ID that was missing. For example, if appIdText is found but tokenText is not,
    // the message names tokenText and userText is never searched.
    missingId: {
      id = R.id.appIdText;
      FiraTextView titleText = ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tokenText;
      FiraTextView valueText = ViewFinder.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.userText;
      FiraTextView statusText = ViewFinder.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // footer needs no lookup because it is the root itself, so footer and getRoot() return the
      // same LinearLayout. The cast throws ClassCastException if the root is any other type.
      LinearLayout footer = (LinearLayout) rootView;

      return new InfoCardBinding((LinearLayout) rootView, titleText, valueText, statusText, footer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
