/*
 * Binds a LinearLayout root to a header and a footer, both LinearLayoutCompat, plus an ImageView
 * that is looked up between them. The inflate overloads create the layout and pass the new root to
 * bind. bind finds the three children by ID and either returns a populated instance or throws a
 * NullPointerException naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

import util.ViewFinder;

public final class LinearLayoutBinding {
    private final LinearLayout root;

    public final LinearLayoutCompat header;

    public final LinearLayoutCompat footer;

    public final ImageView icon;

    private LinearLayoutBinding(LinearLayout root2, LinearLayoutCompat header2, ImageView icon2, LinearLayoutCompat footer2) {
        this.root = root2;
        this.header = header2;
        this.icon = icon2;
        this.footer = footer2;
    }

    public LinearLayout getRoot() {
        return this.root;
    }

    public static LinearLayoutBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the inflated root stays detached and the layout params written on
        // it in the layout file are dropped.
        return inflate(inflater, (ViewGroup) null, false);
    }

    public static LinearLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true the view is added explicitly after inflation, and parent
        // must then be non-null.
        View root = inflater.inflate(2131558657, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    // Each required child is looked up in turn; i holds the ID reported if one is missing.
    public static LinearLayoutBinding bind(View view) {
        // If header and icon are found but footer is not, i has become 2131363082, and that ID
        // goes into the message.
        int i = 2131362019;
        LinearLayoutCompat header = (LinearLayoutCompat) ViewFinder.findChildViewById(view, 2131362019);
        if (header != null) {
            i = 2131362027;
            ImageView icon = (ImageView) ViewFinder.findChildViewById(view, 2131362027);
            if (icon != null) {
                i = 2131363082;
                LinearLayoutCompat footer = (LinearLayoutCompat) ViewFinder.findChildViewById(view, 2131363082);
                if (footer != null)
                    return new LinearLayoutBinding((LinearLayout) view, header, icon, footer);
            }
        }
        // getResourceName gives the readable form of i, and throws Resources.NotFoundException
        // instead for an unknown ID.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
