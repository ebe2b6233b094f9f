package app.contract

import app.base.BasePresenter2

/**
 * The offline maps screen's presenter (NoopPresenter): the screen only hosts the maps list.
 */
interface UserDownloadsManagementPresenter : BasePresenter2
