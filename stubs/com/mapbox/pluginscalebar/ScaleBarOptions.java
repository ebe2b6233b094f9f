// Stand-in for the map SDK's scale bar plugin (no renderer): how the scale bar looks and where it sits.
// Colours are colour resources, resolved with the context.
package com.mapbox.pluginscalebar;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class ScaleBarOptions {

    private final Context context;
    int refreshInterval = 15;
    boolean metricUnit = true;
    int textColor = 0xff000000;
    float marginTop;
    float marginLeft;
    float textBarMargin;
    float barHeight;
    float borderWidth;
    float textSize;
    float maxWidthRatio = 0.5f;

    public ScaleBarOptions(Context context) {
        this.context = context;
    }

    public ScaleBarOptions setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
        return this;
    }

    public ScaleBarOptions setMetricUnit(boolean metricUnit) {
        this.metricUnit = metricUnit;
        return this;
    }

    public ScaleBarOptions setTextColor(int textColor) {
        this.textColor = ContextCompat.getColor(context, textColor);
        return this;
    }

    public ScaleBarOptions setMarginTop(float marginTop) {
        this.marginTop = marginTop;
        return this;
    }

    public ScaleBarOptions setMarginLeft(float marginLeft) {
        this.marginLeft = marginLeft;
        return this;
    }

    public ScaleBarOptions setTextBarMargin(float textBarMargin) {
        this.textBarMargin = textBarMargin;
        return this;
    }

    public ScaleBarOptions setBarHeight(float barHeight) {
        this.barHeight = barHeight;
        return this;
    }

    public ScaleBarOptions setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        return this;
    }

    public ScaleBarOptions setTextSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    public ScaleBarOptions setMaxWidthRatio(float ratio) {
        this.maxWidthRatio = ratio;
        return this;
    }

    /**
     * Only the margins reach the widget, as translations; the other options are stored on it but
     * nothing reads them, while the plugin's own build passes each option to the drawn bar.
     */
    ScaleBarWidget build() {
        ScaleBarWidget widget = new ScaleBarWidget(context);
        widget.options = this;
        widget.setTranslationX(marginLeft);
        widget.setTranslationY(marginTop);
        return widget;
    }
}
