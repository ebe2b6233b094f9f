/*
 * Declared order fixes the ordinals: NOT_LOGGED_IN 0, LOGGED_IN 1, PREMIUM 2.
 */
package app.account;

/**
 * Where the user stands: not signed in, signed in, or signed in with a running subscription.
 */
public enum LoginState {
    NOT_LOGGED_IN,
    LOGGED_IN,
    PREMIUM
}
