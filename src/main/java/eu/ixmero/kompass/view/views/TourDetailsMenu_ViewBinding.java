package eu.ixmero.kompass.view.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.ixmero.kompass.R;

import x0.c_2;

public class TourDetailsMenu_ViewBinding implements Unbinder {
    public TourDetailsMenu_ViewBinding(final TourDetailsMenu target, View source) {
        final TextView downloadView;

        downloadView = c_2.a(c_2.b(source, R.id.tvDownload, "field 'tvDownload' and method 'onClick'"),
                R.id.tvDownload, "field 'tvDownload'", TextView.class);
        throw null;
    }

    @Override
    public void unbind() {
    }
}
