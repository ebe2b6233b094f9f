/*
 * Binding class for the location search list. It finds the first result view as a required view
 * and then casts it to TextView. A missing view and a view of the wrong type therefore fail with
 * separate errors.
 */
package eu.ixmero.kompass.view.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.ixmero.kompass.R;

import butterknife.internal.Utils;
public class LocationsSearchList_ViewBinding implements Unbinder {
    public LocationsSearchList_ViewBinding(final LocationsSearchList target, View source) {
        final TextView resultView;

        resultView = Utils.castView(Utils.findRequiredView(source, R.id.tvResult1, "field 'tvResult1' and method 'onItemClicked'"),
                R.id.tvResult1, "field 'tvResult1'", TextView.class);
        throw null;
    }

    @Override
    public void unbind() {
    }
}
