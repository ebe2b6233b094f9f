/*
 * Gives each decoder message its own integer code, 1 to 5, so a receiving handler can tell the
 * messages apart by what.
 */
package app.resources;

/**
 * The message codes ("what") that the barcode decoder sends to its own thread and to its result
 * handler.
 */
public final class MessageIds {
    public static final int decode = 1;
    public static final int previewFailed = 2;
    public static final int decodeSucceeded = 3;
    public static final int decodeFailed = 4;
    public static final int possibleResultPoints = 5;

    private MessageIds() {
    }
}
