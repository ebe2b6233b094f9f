/*
 * Binding class for the offline map item view: its constructor needs a TextView under the name id
 * in the given root and fails otherwise.
 */
package eu.ixmero.kompass.view.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.ixmero.kompass.R;

import butterknife.internal.Utils;
public class EditOfflineMapItemView_ViewBinding implements Unbinder {
  public EditOfflineMapItemView_ViewBinding(final EditOfflineMapItemView target, View source) {
    final TextView tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    throw null;
  }

  @Override
  public void unbind() {
  }
}
