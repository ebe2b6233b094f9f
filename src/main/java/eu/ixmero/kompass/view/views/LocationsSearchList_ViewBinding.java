package eu.ixmero.kompass.view.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.ixmero.kompass.R;

import x0.c_2;

public class LocationsSearchList_ViewBinding implements Unbinder {
    public LocationsSearchList_ViewBinding(final LocationsSearchList target, View source) {
        final TextView resultView;

        resultView = c_2.a(c_2.b(source, R.id.tvResult1, "field 'tvResult1' and method 'onItemClicked'"),
                R.id.tvResult1, "field 'tvResult1'", TextView.class);
        throw null;
    }

    @Override
    public void unbind() {
    }
}
