package eu.ixmero.kompass.model.db_models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import eu.ixmero.kompass.model.StartScreenProduct

/**
 * A product recommended on the start screen as cached in Realm.
 */
open class StartScreenProductDb(
    @field:PrimaryKey var id: String? = null,
    var title: String? = null,
    var imageUrl: String? = null,
    var type: String? = null,
    var price: Double? = null,
    var url: String? = null
) : RealmObject() {

    /** Text missing from the cache becomes empty and a missing price 0. */
    fun toStartScreenProduct() = StartScreenProduct(
        id.orEmpty(), title.orEmpty(), imageUrl.orEmpty(), type.orEmpty(), price ?: 0.0, url.orEmpty()
    )
}
