/*
 * Assigns the location search holder's three annotated views from the row view and clears them
 * again on unbind. Construction fails if any required id is missing or has the wrong type. Unbind
 * can run only once: the stored target is cleared first, so a second call throws
 * IllegalStateException.
 */
package eu.ixmero.kompass.view.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.ixmero.kompass.R;

import butterknife.internal.Utils;
public final class LocationSearchHolder_ViewBinding implements Unbinder {
  private LocationSearchHolder target;

  public LocationSearchHolder_ViewBinding(final LocationSearchHolder target, View source) {
    this.target = target;

    target.searchName = Utils.findRequiredViewAsType(source, R.id.tvSearchName, "field 'searchName'", TextView.class);
    target.searchResultLayout = Utils.findRequiredViewAsType(source, R.id.layout_item_search_result, "field 'searchResultLayout'", LinearLayout.class);
    target.searchAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'searchAddress'", TextView.class);
  }

  @Override
  public void unbind() {
    LocationSearchHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchName = null;
    target.searchResultLayout = null;
    target.searchAddress = null;
  }
}
