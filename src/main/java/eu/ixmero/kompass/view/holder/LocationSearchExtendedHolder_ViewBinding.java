package eu.ixmero.kompass.view.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.ixmero.kompass.R;

import x0.c_2;

public final class LocationSearchExtendedHolder_ViewBinding implements Unbinder {
  public LocationSearchExtendedHolder_ViewBinding(final LocationSearchExtendedHolder target,
      View source) {
    final TextView tvName = c_2.c(source, R.id.tvLocationName, "field 'tvName'", TextView.class);
    throw null;
  }

  @Override
  public void unbind() {
  }
}
