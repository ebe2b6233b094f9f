// Stand-in for Play services' Api: names an API that GoogleApiClient.Builder.addApi adds.
package com.google.android.gms.common.api;

public final class Api<O> {

    private final String name;

    /**
     * Only a name is kept; the real Api also takes a client builder and key.
     */
    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
