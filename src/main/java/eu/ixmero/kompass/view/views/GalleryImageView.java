/*
 * Adds nothing to AppCompatImageView: each constructor forwards its arguments unchanged, so the
 * gallery's layouts can name this class while it behaves as its parent does.
 */
package eu.ixmero.kompass.view.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An image of a tour's photo gallery. */
public class GalleryImageView extends AppCompatImageView {
    public GalleryImageView(Context context) {
        super(context);
    }

    public GalleryImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
