// Stand-in for the map SDK's annotation plugin (no renderer): told when a symbol is tapped; returns true
// when it consumed the tap.
package com.mapbox.mapboxsdk.plugins.annotation;

public interface OnSymbolClickListener {

    boolean onAnnotationClick(Symbol symbol);
}
