package eu.ixmero.kompass.model

import eu.ixmero.kompass.model.db_models.TagDb

/**
 * Reply of GET v2/tag: the tags tours can be filtered by.
 */
data class TagsResponse(val tags: List<TagDb>)
