package app.ui.ids;

/**
 * These are compile-time constants, so users inline them and must be recompiled when a value
 * changes.
 */
public abstract class ActionIds {
    public static final int sheetCollapsedId = 2131362289;
    public static final int sheetExpandedId = 2131363001;
    public static final int sheetHiddenId = 2131363331;
}
