/*
 * Read-only holder of a picture's thumbnail. Neither class has setters or constructors taking
 * values, so the fields stay null unless a field-based JSON reader fills them.
 */
package eu.ixmero.kompass.model.db_models;

/**
 * The image sizes the server offers for one picture (read from JSON, not stored in Realm).
 */
public class Images {

    private Image thumbnail;

    public Image getThumbnail() {
        return thumbnail;
    }

    /**
     * One size of the picture.
     */
    public static class Image {

        private String sourceUrl;

        public String getSourceUrl() {
            return sourceUrl;
        }
    }
}
