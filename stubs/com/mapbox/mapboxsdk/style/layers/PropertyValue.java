// Stand-in for the map SDK (no renderer): one named layer property (e.g. "icon-image") and its value,
// either a constant or an Expression.
package com.mapbox.mapboxsdk.style.layers;

public class PropertyValue<T> {

    public final String name;
    public final T value;

    public PropertyValue(String name, T value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return name + ": " + value;
    }
}
