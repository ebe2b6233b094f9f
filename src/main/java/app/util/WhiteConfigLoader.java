/*
 * Reads the raw JSON resource as UTF-8 and maps it onto WhiteConfigFile with Gson in one call.
 * Nothing is cached, so every call to load parses the file again. A read failure becomes an
 * IllegalStateException that carries the IOException, and try-with-resources closes the reader
 * either way.
 */
package app.util;

import android.content.Context;

import com.google.gson.Gson;

import eu.ixmero.kompass.R;
import eu.ixmero.kompass.model.WhiteConfigFile;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Loads the white-label configuration (the app's API key for its clients, the map's default
 * position and zoom limits, the id of the local user) from the raw resource white_config.json.
 */
public final class WhiteConfigLoader {

    private WhiteConfigLoader() {
    }

    public static WhiteConfigFile load(Context context) {
        try (Reader reader = new InputStreamReader(context.getResources().openRawResource(R.raw.white_config), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, WhiteConfigFile.class);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the white-label configuration", e);
        }
    }
}
