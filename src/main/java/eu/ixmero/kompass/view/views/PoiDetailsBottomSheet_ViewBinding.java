/*
 * Binding class for the point-of-interest bottom sheet. It finds the collapsed container and the
 * upload header as required views, fails at construction if either id is missing, and attaches a
 * debouncing click listener to each. Both views are kept in fields rather than only as locals.
 */
package eu.ixmero.kompass.view.views;

import android.view.View;

import butterknife.Unbinder;

import eu.ixmero.kompass.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
public final class PoiDetailsBottomSheet_ViewBinding implements Unbinder {
  private View collapsedContainerView;
  private View headerUploadView;

  public PoiDetailsBottomSheet_ViewBinding(final PoiDetailsBottomSheet target, View source) {
    collapsedContainerView = Utils.findRequiredView(source, R.id.layoutCollapsedContainer, "method 'onClick'");
    // A DebouncingOnClickListener ignores clicks that come too soon after one it has already
    // handled, so a quick double tap reaches doClick once.
    collapsedContainerView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        throw null;
      }
    });

    headerUploadView = Utils.findRequiredView(source, R.id.tvHeaderUpload, "method 'onClick'");
    headerUploadView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        throw null;
      }
    });
  }

  @Override
  public void unbind() {
  }
}
