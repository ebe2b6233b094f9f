package eu.ixmero.kompass.model.db_models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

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
) : RealmObject()
