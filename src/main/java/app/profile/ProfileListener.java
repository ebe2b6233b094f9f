package app.profile;

/**
 * Implemented by every BaseFragment; nothing is called through it.
 */
public interface ProfileListener {
}
