/*
 * Binding class for the tour details menu. It finds the download entry as a required view and then
 * casts it to TextView, so a missing view and a wrong type fail separately.
 */
package eu.ixmero.kompass.view.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.ixmero.kompass.R;

import butterknife.internal.Utils;
public class TourDetailsMenu_ViewBinding implements Unbinder {
    public TourDetailsMenu_ViewBinding(final TourDetailsMenu target, View source) {
        final TextView downloadView;

        downloadView = Utils.castView(Utils.findRequiredView(source, R.id.tvDownload, "field 'tvDownload' and method 'onClick'"),
                R.id.tvDownload, "field 'tvDownload'", TextView.class);
        throw null;
    }

    @Override
    public void unbind() {
    }
}
