/*
 * Adds nothing to ViewPager; both constructors forward unchanged, so swiping and paging work as
 * the parent's do.
 */
package eu.ixmero.kompass.view.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The pager of a tour's header photos. */
public class GalleryViewPager extends ViewPager {
    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
