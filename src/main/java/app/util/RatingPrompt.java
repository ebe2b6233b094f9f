/*
 * Keeps one counter per screen number in the private preferences file rating_prompt, and
 * shouldShow adds one on every call before comparing. The new count is stored with apply, so it
 * lasts across RatingPrompt instances and app restarts.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts how often each screen asked for the store-rating prompt and says yes once, when a screen
 * reaches the threshold.
 */
public class RatingPrompt {
    private final SharedPreferences preferences;
    private final int threshold;

    public RatingPrompt(Context context, int threshold) {
        this.preferences = context.getSharedPreferences("rating_prompt", Context.MODE_PRIVATE);
        this.threshold = threshold;
    }

    public boolean shouldShow(int screen) {
        String key = "screen." + screen;
        int count = preferences.getInt(key, 0) + 1;
        preferences.edit().putInt(key, count).apply();
        // The test is for equality, so with threshold 5 only the fifth call returns true and every
        // later call returns false as the count passes 5.
        return count == threshold;
    }

    /**
     * The analytics name of the screen that triggered the prompt.
     */
    public String getTrigger(int screen) {
        return "screen_" + screen;
    }
}
