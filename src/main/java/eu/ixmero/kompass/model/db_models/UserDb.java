/*
 * Keeps the signed-in account as a Realm object. fromJSON is the entry point after sign-in: it
 * parses the token claims with Gson into a UserTokenModel and copies them, with both tokens, into
 * a new unmanaged UserDb. isUserPro then answers subscription checks from premiumTill against the
 * device clock. The lists hold the user's product ids, saved tours and downloaded guides as Realm
 * relations.
 */
package eu.ixmero.kompass.model.db_models;

import com.google.gson.Gson;

import eu.ixmero.kompass.model.UserStatistics;
import eu.ixmero.kompass.model.UserTokenModel;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The signed-in account as stored in Realm: the user's claims from the access token, both tokens,
 * the subscription end and the locally kept products, saved tours and statistics.
 */
public class UserDb extends RealmObject {

    /**
     * The account's user id from the token; preferences keep the same value as the logged-in id.
     */
    @PrimaryKey
    private String id;

    /**
     * Both tokens are stored as received; fromJSON sets them and nothing in this class reads or
     * checks them.
     */
    private String token;

    private String refreshToken;

    /**
     * End of the subscription in epoch milliseconds; null or 0 when there is none.
     */
    private Long premiumTill;

    private String nickname;

    private String username;

    private String contactMail;

    private String imageUrl;

    private String imageName;

    private String signInProvider;

    /**
     * A list of plain strings; fromJSON starts it empty so ids can be added without a null check,
     * while savedTours and downloadedGoVistaGuides stay null on a user built that way.
     */
    private RealmList<String> products;

    private RealmList<CollectionItemDb> savedTours;

    /**
     * Stored as a Realm field, so UserStatistics has to be a Realm model class itself for the
     * schema to accept it.
     */
    private UserStatistics statistics;

    private RealmList<UnlockedProductDb> downloadedGoVistaGuides;

    /**
     * Starts false and is not set by fromJSON.
     */
    private boolean hasHikingLayerPermission;

    public UserDb() {
    }

    /**
     * Builds the user from a sign-in: both tokens as received and the claims of the access token,
     * given as the JSON of its payload. The claims' userId becomes the id.
     */
    public static UserDb fromJSON(String token, String refreshToken, String userJson) {
        // A null or empty userJson makes Gson return null, and the next lines then throw
        // NullPointerException; malformed JSON throws JsonSyntaxException. Claims absent from the
        // JSON stay null and leave the matching fields null.
        UserTokenModel claims = new Gson().fromJson(userJson, UserTokenModel.class);
        UserDb user = new UserDb();
        user.setToken(token);
        user.setRefreshToken(refreshToken);
        user.setId(claims.getUserId());
        user.setUsername(claims.getUsername());
        user.setContactMail(claims.getEmail());
        user.setImageUrl(claims.getPicture());
        user.setPremiumTill(claims.getPremiumTill());
        // Without the nested provider block signInProvider stays null; nickname and imageName are
        // never set here.
        if (claims.getFirebaseInformation() != null) {
            user.setSignInProvider(claims.getFirebaseInformation().getSignInProvider());
        }
        user.setProducts(new RealmList<>());
        return user;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public Long getPremiumTill() {
        return premiumTill;
    }

    public void setPremiumTill(Long premiumTill) {
        this.premiumTill = premiumTill;
    }

    /**
     * Whether the subscription runs now: premiumTill (epoch ms) lies ahead; null or 0 is none.
     */
    public boolean isUserPro() {
        // The null check comes first because comparing a null Long would unbox and throw. The test
        // is strict against the device clock: premiumTill 0 or any past time gives false, and a
        // value equal to the current millisecond also gives false.
        return premiumTill != null && premiumTill > System.currentTimeMillis();
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getContactMail() {
        return contactMail;
    }

    public void setContactMail(String contactMail) {
        this.contactMail = contactMail;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getSignInProvider() {
        return signInProvider;
    }

    public void setSignInProvider(String signInProvider) {
        this.signInProvider = signInProvider;
    }

    public RealmList<String> getProducts() {
        return products;
    }

    public void setProducts(RealmList<String> products) {
        this.products = products;
    }

    public RealmList<CollectionItemDb> getSavedTours() {
        return savedTours;
    }

    public void setSavedTours(RealmList<CollectionItemDb> savedTours) {
        this.savedTours = savedTours;
    }

    public UserStatistics getStatistics() {
        return statistics;
    }

    public void setStatistics(UserStatistics statistics) {
        this.statistics = statistics;
    }

    public RealmList<UnlockedProductDb> getDownloadedGoVistaGuides() {
        return downloadedGoVistaGuides;
    }

    public void setDownloadedGoVistaGuides(RealmList<UnlockedProductDb> downloadedGoVistaGuides) {
        this.downloadedGoVistaGuides = downloadedGoVistaGuides;
    }

    public boolean isHasHikingLayerPermission() {
        return hasHikingLayerPermission;
    }

    public void setHasHikingLayerPermission(boolean hasHikingLayerPermission) {
        this.hasHikingLayerPermission = hasHikingLayerPermission;
    }
}
