// Stand-in for the map SDK (no renderer): told when the user's location puck is tapped.
package com.mapbox.mapboxsdk.location;

public interface OnLocationClickListener {

    void onLocationComponentClick();
}
