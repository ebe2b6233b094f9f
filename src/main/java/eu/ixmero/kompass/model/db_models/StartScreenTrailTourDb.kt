package eu.ixmero.kompass.model.db_models

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import eu.ixmero.kompass.model.StartScreenTrailTour

/**
 * A trail tour of the start screen as cached in Realm.
 */
open class StartScreenTrailTourDb(
    @field:PrimaryKey var id: String? = null,
    var difficulty: Int? = null,
    var distance: Double? = null,
    var duration: String? = null,
    var heightDown: Double? = null,
    var heightUp: Double? = null,
    var image: String? = null,
    var subtitle: String? = null,
    var title: String? = null,
    var categories: RealmList<String>? = null,
    var activityTypes: RealmList<String>? = null
) : RealmObject() {

    /** Text missing from the cache becomes empty, numbers 0 and lists empty. */
    fun toStartScreenTrailTour() = StartScreenTrailTour(
        id.orEmpty(), difficulty ?: 0, distance ?: 0.0, duration.orEmpty(), heightDown ?: 0.0,
        heightUp ?: 0.0, image.orEmpty(), subtitle.orEmpty(), title.orEmpty(),
        categories?.toList() ?: emptyList(), ArrayList(activityTypes ?: emptyList())
    )
}
