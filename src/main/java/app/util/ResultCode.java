package app.util;

import app.enums.EnumLookup;
import app.enums.EnumMapper;

public enum ResultCode {
    SUCCESS,
    CANCEL,
    ERROR;

    /**
     * Built once from all constants when the enum class initialises.
     */
    private static final EnumLookup resultLookup
            = EnumMapper.createLookup(values());
}
