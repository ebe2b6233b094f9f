package app.cards

import app.base.PresenterView

/**
 * Told which row of a result list was tapped: the screens that show results are PresenterViews.
 */
typealias SearchResultClickListener = PresenterView
