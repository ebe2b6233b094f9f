/*
 * Names four download states of a map; getEntries returns Kotlin EnumEntries built once from
 * values().
 */
package eu.ixmero.kompass.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DownloadState {
    NOT_DOWNLOADED,
    SENDING_MAP_IN_PROGRESS,
    IN_PROGRESS,
    DOWNLOADED;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
