/*
 * Re-exports three R.id values, the sheet collapsed, expanded and hidden ids, as constants.
 */
package app.ui.ids;

import eu.ixmero.kompass.R;

public abstract class ActionIds {
    public static final int sheetCollapsedId = R.id.sheet_collapsed;
    public static final int sheetExpandedId = R.id.sheet_expanded;
    public static final int sheetHiddenId = R.id.sheet_hidden;
}
