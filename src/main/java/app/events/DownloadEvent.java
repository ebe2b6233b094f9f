package app.events;

/**
 * A download event on the bus; the products screen only logs it.
 */
public class DownloadEvent {
}
