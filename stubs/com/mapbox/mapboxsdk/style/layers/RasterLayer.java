// Stand-in for the map SDK (no renderer): a layer showing the tiles of a raster source.
package com.mapbox.mapboxsdk.style.layers;

public class RasterLayer extends Layer {

    private final String sourceId;

    public RasterLayer(String layerId, String sourceId) {
        super(layerId);
        this.sourceId = sourceId;
    }
}
