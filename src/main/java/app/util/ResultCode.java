/*
 * Three outcomes (success, cancel, error), also kept as Kotlin EnumEntries.
 */
package app.util;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ResultCode {
    SUCCESS,
    CANCEL,
    ERROR;

    private static final EnumEntries resultLookup
            = EnumEntriesKt.enumEntries(values());
}
