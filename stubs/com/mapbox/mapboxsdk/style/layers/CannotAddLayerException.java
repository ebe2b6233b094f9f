// Stand-in for the map SDK (no renderer): thrown when a style already has a layer with the same id.
package com.mapbox.mapboxsdk.style.layers;

public class CannotAddLayerException extends RuntimeException {

    public CannotAddLayerException(String message) {
        super(message);
    }
}
