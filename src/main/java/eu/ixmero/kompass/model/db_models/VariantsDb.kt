package eu.ixmero.kompass.model.db_models

import io.realm.RealmObject

/**
 * A check point of a tour: its title and description.
 */
open class VariantsDb(
    val title: String? = null,
    val description: String? = null
) : RealmObject()
