package app.dialogs

import app.dialog.AddOptionsListener
import app.dialog.MoreOptionsListener

/**
 * The map behind its action sheets: the "+" sheet and the "more" sheet.
 */
interface MapActionsCallback : AddOptionsListener, MoreOptionsListener
