/*
 * Answers the build's variant questions with fixed values, so every flag reads the same for the
 * whole run and callers may ask in any order. Java callers reach them as static methods through
 * @JvmStatic, and the one top-level function derives its answer from the shop switch.
 */
package app.config

/**
 * The switches of the app's variants, fixed for this build: the main edition (default flavor),
 * where login is required and the shop, news, support and content sections are on. No partner,
 * Swiss, HKF or pro variant.
 */
object FeatureFlags {

    /**
     * Variant switch read by the login screen, the intro slides, the profile and the upgrade
     * screen: off in the main edition, so the upgrade screen opens when the server asks for it.
     */
    @JvmStatic
    fun isEnabled(): Boolean = false

    /**
     * A Kotlin property named isEnabled would get a JVM getter called isEnabled(), clashing with
     * the function above; the JvmName gives it isEnabledValue instead, and it only reads that
     * function.
     */
    @get:JvmName("isEnabledValue")
    val isEnabled: Boolean
        get() = isEnabled()

    /**
     * True where the app may be used without login. False: a logged-out user is sent to login.
     */
    @JvmStatic
    fun isFeatureAvailable(): Boolean = false

    @JvmStatic
    fun skipSplash(): Boolean = false

    /**
     * Off: the token authenticator logs the user out when a token can't be refreshed.
     */
    @JvmStatic
    fun isDisabled(): Boolean = false

    @JvmStatic
    val isLegalFlowEnabled: Boolean = false

    @JvmStatic
    fun isPartnerEdition(): Boolean = false

    @JvmStatic
    fun isSwissVariant(): Boolean = false

    @JvmStatic
    fun isHkfFlavor(): Boolean = false

    /**
     * The only flavor check that answers true, matching the partner, Swiss, HKF and pro checks,
     * which all answer false.
     */
    @JvmStatic
    fun isDefaultFlavor(): Boolean = true

    @JvmStatic
    fun isPro(): Boolean = false

    @JvmStatic
    fun isSupportEnabled(): Boolean = true

    @JvmStatic
    fun isSupportChatEnabled(): Boolean = true

    @JvmStatic
    fun isSupportContactEnabled(): Boolean = true

    @JvmStatic
    val isContactSupportEnabled: Boolean = true

    @JvmStatic
    fun isShopEnabled(): Boolean = true

    @JvmStatic
    fun isNewsEnabled(): Boolean = true

    @JvmStatic
    fun isContentEnabled(): Boolean = true

    @JvmStatic
    fun isPoiLayerDisabled(): Boolean = false

    @JvmStatic
    fun isPoiCheckDisabled(): Boolean = false
}

/**
 * Whether products can be bought from the app (the buy button leads to the web shop).
 */
fun isPurchaseEnabled(): Boolean = FeatureFlags.isShopEnabled()
