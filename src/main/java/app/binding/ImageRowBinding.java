/*
 * Binds a small layout whose top-level view is a LinearLayout and which holds one required
 * ImageView. inflate creates the view and bind wraps it, throwing a NullPointerException that
 * names the id if the image is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import util.ViewFinder;

public final class ImageRowBinding {
    public final ImageView iconView;
    private final LinearLayout root;

    private ImageRowBinding(LinearLayout root, ImageView iconView) {
        this.root = root;
        this.iconView = iconView;
    }

    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the root gets no layout parameters from one and stays detached.
     */
    public static ImageRowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ImageRowBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        final View view = inflater.inflate(2131558448, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return ImageRowBinding.bind(view);
    }

    public static ImageRowBinding bind(View rootView) {
        int id;
        id = 2131362401;
        ImageView iconView = (ImageView) ViewFinder.findRequiredView(rootView, id);
        if (iconView != null) {
            // Throws ClassCastException here if the root is not a LinearLayout.
            return new ImageRowBinding((LinearLayout) rootView, iconView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
