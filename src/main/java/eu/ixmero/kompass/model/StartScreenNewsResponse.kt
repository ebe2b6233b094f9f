package eu.ixmero.kompass.model

/**
 * Reply of GET v2/inspiration/news.
 */
data class StartScreenNewsResponse(val news: ArrayList<StartScreenNews>)
