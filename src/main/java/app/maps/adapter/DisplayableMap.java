/*
 * Holds one stored map's display data as a mutable bean: the constructor fills the fixed details
 * once, and the download state (downloaded, loading, progress) then changes through setters. Two
 * accessor pairs, getId/id and getName/name, return the same fields.
 */
package app.maps.adapter;

/**
 * A row of the user's offline maps list: what the list shows of a stored map, with its download
 * state. A map counts as checked (switched on) once it is downloaded.
 */
public class DisplayableMap {

    private String description;

    private String type;

    private String overlay;

    private long id;

    private String name;

    private String mapArea;

    private float sizeMb;

    private String date;

    private String imageUrl;

    private boolean downloaded;

    private boolean loading;

    /**
     * Not a constructor argument, so it is 0.0 until setProgress is called.
     */
    private double progress;

    /** An empty map, carried by the list's placeholder and counter rows. */
    public DisplayableMap() {
    }

    public DisplayableMap(String description, String type, String overlay, long id, String name,
                          String mapArea, float sizeMb, String date, String imageUrl,
                          boolean downloaded, boolean loading) {
        this.description = description;
        this.type = type;
        this.overlay = overlay;
        this.id = id;
        this.name = name;
        this.mapArea = mapArea;
        this.sizeMb = sizeMb;
        this.date = date;
        this.imageUrl = imageUrl;
        this.downloaded = downloaded;
        this.loading = loading;
    }

    public long getId() {
        return id;
    }

    /**
     * Same value as getId.
     */
    public long id() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Same value as getName; setName changes what both return.
     */
    public String name() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public float getSizeMb() {
        return sizeMb;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    /**
     * Mirrors downloaded, so setDownloaded also switches the row's checked state.
     */
    public boolean isChecked() {
        return downloaded;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    /** The download percentage as the whole number the row's progress text shows. */
    public int getCount() {
        // The cast truncates toward zero: 42.9 gives 42, and 99.99 still shows 99 until progress
        // reaches 100.
        return (int) progress;
    }
}
