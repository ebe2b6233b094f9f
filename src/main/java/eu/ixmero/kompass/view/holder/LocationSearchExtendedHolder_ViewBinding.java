/*
 * Binding class for extended location search rows: its constructor needs a TextView under the
 * location-name id in the row and fails if the view is absent or of another type.
 */
package eu.ixmero.kompass.view.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.ixmero.kompass.R;

import butterknife.internal.Utils;
public final class LocationSearchExtendedHolder_ViewBinding implements Unbinder {
  public LocationSearchExtendedHolder_ViewBinding(final LocationSearchExtendedHolder target,
      View source) {
    final TextView tvName = Utils.findRequiredViewAsType(source, R.id.tvLocationName, "field 'tvName'", TextView.class);
    throw null;
  }

  /**
   * Nothing is released here because the constructor stores no references.
   */
  @Override
  public void unbind() {
  }
}
