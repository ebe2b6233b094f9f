package eu.ixmero.kompass.view.views;

import android.view.View;

import butterknife.Unbinder;

import eu.ixmero.kompass.R;

import x0.b_2;
import x0.c_2;

public final class PoiDetailsBottomSheet_ViewBinding implements Unbinder {
  private View collapsedContainerView;
  private View headerUploadView;

  public PoiDetailsBottomSheet_ViewBinding(final PoiDetailsBottomSheet target, View source) {
    collapsedContainerView = c_2.b(source, R.id.layoutCollapsedContainer, "method 'onClick'");
    collapsedContainerView.setOnClickListener(new b_2() {
      @Override
      public void b(View clickedView) {
        throw null;
      }
    });

    headerUploadView = c_2.b(source, R.id.tvHeaderUpload, "method 'onClick'");
    headerUploadView.setOnClickListener(new b_2() {
      @Override
      public void b(View clickedView) {
        throw null;
      }
    });
  }

  @Override
  public void unbind() {
  }
}
