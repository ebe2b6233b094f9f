/*
 * Exposes five FiraTextView children of a LinearLayout root as final fields, with container
 * pointing at the root. inflate creates the tree and passes it to bind. bind checks the five text
 * ids in order and throws a NullPointerException naming the first absent one. No getRoot accessor
 * is declared, so callers reach the root through container.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import eu.ixmero.kompass.view.views.FiraTextView;

/**
 * Binds the root layout and its child text views.
 */
public final class TextGroupBinding {

  public final FiraTextView firstText;
  public final FiraTextView secondText;
  /**
   * Filled with the root view by bind rather than found by id, so it is the same object as
   * rootView.
   */
  public final LinearLayout container;
  public final FiraTextView thirdText;
  public final FiraTextView fourthText;
  public final FiraTextView fifthText;
  private final LinearLayout rootView;

  private TextGroupBinding(LinearLayout rootView, FiraTextView firstText, FiraTextView secondText,
      LinearLayout container, FiraTextView thirdText, FiraTextView fourthText,
      FiraTextView fifthText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.container = container;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
  }

  public static TextGroupBinding inflate(LayoutInflater inflater, ViewGroup container,
      boolean attachToParent) {
    // The container is used for layout params. It is attached only when attachToParent is true,
    // which then requires a non-null container.
    View root = inflater.inflate(2131558563, container, false);
    if (attachToParent) {
      container.addView(root);
    }
    return bind(root);
  }

  public static TextGroupBinding bind(View view) {
    // Holds the id of the view being looked up so a missing one can be reported.
    int id;
    // Each id is recorded before its lookup, so the error names exactly the first FiraTextView
    // that could not be found.
    bindingFailedHandler: {
      id = 2131362302;
      FiraTextView firstText = ViewBindings.findChildViewById(view, 2131362302);
      if (firstText == null) break bindingFailedHandler;
      id = 2131362470;
      FiraTextView secondText = ViewBindings.findChildViewById(view, 2131362470);
      if (secondText == null) break bindingFailedHandler;
      id = 2131362633;
      FiraTextView thirdText = ViewBindings.findChildViewById(view, 2131362633);
      if (thirdText == null) break bindingFailedHandler;
      id = 2131362968;
      FiraTextView fourthText = ViewBindings.findChildViewById(view, 2131362968);
      if (fourthText == null) break bindingFailedHandler;
      id = 2131362977;
      FiraTextView fifthText = ViewBindings.findChildViewById(view, 2131362977);
      if (fifthText == null) break bindingFailedHandler;
      // The root fills both rootView and container. The cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new TextGroupBinding((LinearLayout) view, firstText, secondText, (LinearLayout) view, 
          thirdText, fourthText, fifthText);
    }
    // getResourceName maps the id left by the break to its resource name for the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
