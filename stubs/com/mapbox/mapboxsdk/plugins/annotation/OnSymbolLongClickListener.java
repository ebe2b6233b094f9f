// Stand-in for the map SDK's annotation plugin (no renderer): told when a symbol is long-pressed; returns
// true when it consumed the press.
package com.mapbox.mapboxsdk.plugins.annotation;

public interface OnSymbolLongClickListener {

    boolean onAnnotationLongClick(Symbol symbol);
}
