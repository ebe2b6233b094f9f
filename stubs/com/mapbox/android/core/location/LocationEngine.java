// Stand-in for the map SDK's location engine type (no renderer, no location provider). The app turns the
// SDK's own engine off and pushes positions in with LocationComponent.forceLocationUpdate, so only the type
// is needed.
package com.mapbox.android.core.location;

public interface LocationEngine {
}
