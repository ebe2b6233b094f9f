package app.cards

/**
 * Represents a user search value.
 */
class SearchQuery() : ListItem() {

    /**
     * Defaults to empty, so the no-argument constructor gives a blank query.
     */
    private var searchText: String = ""

    constructor(searchText: String) : this() {
        this.searchText = searchText
    }

}
