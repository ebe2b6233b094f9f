/*
 * Wraps a LinearLayout root and its one required Button so callers get a typed reference instead
 * of looking the button up themselves. bind casts the given view to LinearLayout, finds the button
 * by resource ID, and throws a NullPointerException naming that ID when the lookup returns null.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import util.ViewFinder;

public final class ButtonBarBinding {
    private final LinearLayout root;

    public final Button actionButton;

    public final LinearLayout content;

    private ButtonBarBinding(LinearLayout root2, LinearLayout content2, Button actionButton2) {
        this.root = root2;
        this.content = content2;
        this.actionButton = actionButton2;
    }

    public static ButtonBarBinding bind(View view) {
        LinearLayout linearLayout = (LinearLayout) view;
        Button button = (Button) ViewFinder.findChildViewById(view, 2131362691);
        if (button == null) {
            String resourceName = view.getResources().getResourceName(2131362691);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The root is passed twice, so root and content are the same LinearLayout instance.
        return new ButtonBarBinding(linearLayout, linearLayout, button);
    }
}
