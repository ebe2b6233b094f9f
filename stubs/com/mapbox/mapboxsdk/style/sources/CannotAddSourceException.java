// Stand-in for the map SDK (no renderer): thrown when a style already has a source with the same id.
package com.mapbox.mapboxsdk.style.sources;

public class CannotAddSourceException extends RuntimeException {

    public CannotAddSourceException(String message) {
        super(message);
    }
}
