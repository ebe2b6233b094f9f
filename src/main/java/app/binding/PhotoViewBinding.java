/*
 * Binds a LinearLayout root to its single PhotoView child. inflate builds the layout and forwards
 * the root to bind, which throws a NullPointerException naming the photo's ID if the lookup
 * returns null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.chrisbanes.photoview.PhotoView;

import util.ViewFinder;

public final class PhotoViewBinding {
    public final PhotoView photo;

    private final LinearLayout root;

    private PhotoViewBinding(LinearLayout root2, PhotoView photo2) {
        this.root = root2;
        this.photo = photo2;
    }

    public LinearLayout getRoot() {
        return this.root;
    }

    public static PhotoViewBinding inflate(LayoutInflater inflater) {
        // Passes no parent, so the root stays detached and the layout params written on it in the
        // layout file are ignored.
        return inflate(inflater, (ViewGroup) null, false);
    }

    public static PhotoViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131558524, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    public static PhotoViewBinding bind(View view) {
        PhotoView photoView = (PhotoView) ViewFinder.findChildViewById(view, 2131362446);
        if (photoView == null) {
            String resourceName = view.getResources().getResourceName(2131362446);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The root is cast only after the photo is found, so a missing photo is reported before
        // any type mismatch of the root.
        return new PhotoViewBinding((LinearLayout) view, photoView);
    }
}
