/*
 * Wraps an inflated layout whose root is an appcompat Toolbar and finds the title TextView inside
 * it. There is no inflate method, so the caller provides the root; a missing title fails with a
 * NullPointerException naming its id.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import eu.ixmero.kompass.R;
import util.ViewFinder;

/**
 * Binds gpx_toolbar: the title bar of the GPX file choice, the toolbar with its title.
 */
public final class GpxToolbarBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView titleView;

  private GpxToolbarBinding(@NonNull Toolbar rootView, @NonNull TextView titleView) {
    this.rootView = rootView;
    // toolbar and rootView are the same object. Passing either one to setSupportActionBar
    // therefore has the same effect.
    this.toolbar = rootView;
    this.titleView = titleView;
  }

  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static GpxToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.titleView;
      TextView titleView = ViewFinder.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The Toolbar cast runs after the lookup; a root of another type fails with a
      // ClassCastException.
      return new GpxToolbarBinding((Toolbar) rootView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
