/*
 * Holds a map-area upload. geoData is sent under the geo_data key, and id, productId and tourId
 * are set after construction.
 */
package eu.ixmero.kompass.model

import com.google.gson.annotations.SerializedName

/**
 * Body of POST user/{id}/maparea: a map area's name, its outline as GeoJSON features, and the
 * server id, product and tour it belongs to (absent ones are left out).
 */
class GeneralSendMapToServerBody(
    @SerializedName("geo_data") val geoData: AddMapBody.GeoData?,
    val name: String?
) {
    var id: String? = null
    var productId: Int? = null
    var tourId: String? = null

    constructor(name: String?) : this(null, name)
}
