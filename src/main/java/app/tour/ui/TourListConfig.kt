/*
 * Keeps a title and description fixed at construction, exposed only through two accessor
 * functions.
 */
package app.tour.ui

/**
 * The heading of a tour list (GeneralTourAdapter's top row): its title and description.
 */
class TourListConfig(private val title: String, private val description: String) {

    fun title(): String = title

    fun description(): String = description
}
