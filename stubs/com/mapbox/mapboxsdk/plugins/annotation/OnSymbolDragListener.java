// Stand-in for the map SDK's annotation plugin (no renderer): told when a draggable symbol is dragged.
package com.mapbox.mapboxsdk.plugins.annotation;

public interface OnSymbolDragListener {

    void onAnnotationDragStarted(Symbol symbol);

    void onAnnotationDrag(Symbol symbol);

    void onAnnotationDragFinished(Symbol symbol);
}
