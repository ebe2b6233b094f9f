// Stand-in for the map SDK (no renderer): something added to the map, with the id the map gave it.
package com.mapbox.mapboxsdk.annotations;

public abstract class Annotation {

    private long id = -1;

    protected Annotation() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
