// Stand-in for the map SDK's scale bar plugin (no renderer): the scale bar view laid over the map view at
// the options' margins. It draws nothing.
package com.mapbox.pluginscalebar;

import android.content.Context;
import android.view.View;

public class ScaleBarWidget extends View {

    ScaleBarOptions options;

    public ScaleBarWidget(Context context) {
        super(context);
    }
}
