package app.contract

import app.base.BasePresenter2

/**
 * The user's tours screen's presenter (PlaceholderPresenter): the screen only hosts the tour lists.
 */
interface PlaceholderContract : BasePresenter2
