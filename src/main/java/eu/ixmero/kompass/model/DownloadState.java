package eu.ixmero.kompass.model;

import app.enums.EnumLookup;
import app.enums.EnumMapper;

/**
 * Upload and download states of a map.
 */
public enum DownloadState {
    NOT_DOWNLOADED,
    SENDING_MAP_IN_PROGRESS,
    IN_PROGRESS,
    DOWNLOADED;

    /**
     * Built once from values(), so adding or reordering constants changes the lookup.
     */
    private static final EnumLookup entries = EnumMapper.createEntries(values());

    public static EnumLookup getEntries() {
        return entries;
    }
}
