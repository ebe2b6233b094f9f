package eu.ixmero.kompass.view.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.ixmero.kompass.R;

import x0.c_2;

public class EditOfflineMapItemView_ViewBinding implements Unbinder {
  public EditOfflineMapItemView_ViewBinding(final EditOfflineMapItemView target, View source) {
    final TextView tvName = c_2.c(source, R.id.tvName, "field 'tvName'", TextView.class);
    throw null;
  }

  @Override
  public void unbind() {
  }
}
