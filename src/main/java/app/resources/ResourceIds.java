/*
 * Holds one id from the app's generated R class in a static constant.
 */
package app.resources;

import eu.ixmero.kompass.R;

public abstract class ResourceIds {
    public final static int resourceId = R.id.settings_fragment_type;
}
