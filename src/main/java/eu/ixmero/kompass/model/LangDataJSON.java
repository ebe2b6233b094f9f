/*
 * Carries one language's tour text. The three fields are only written here, through their setters,
 * and the class has no getters.
 */
package eu.ixmero.kompass.model;

/**
 * A tour's title and description in one language ("de-AT", ...).
 */
public class LangDataJSON {

    private String lang;
    private String title;
    private String description;

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
