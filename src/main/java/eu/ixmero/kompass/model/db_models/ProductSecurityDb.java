/*
 * Read-only Realm record of a product's question and answers. There are no setters, and getAnswer
 * returns the stored list itself, not a copy.
 */
package eu.ixmero.kompass.model.db_models;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * The security question of a printed product (q) and the answers that unlock it (a).
 */
public class ProductSecurityDb extends RealmObject {

    private String q;

    private RealmList<String> a;

    public ProductSecurityDb() {
    }

    public String getQuestion() {
        return q;
    }

    public RealmList<String> getAnswer() {
        return a;
    }
}
