/*
 * A ViewPager whose touch handling is switched off, so its pages move only through calls such as
 * setCurrentItem.
 */
package eu.ixmero.kompass.view.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** A pager that the user can't swipe: pages change only from code. */
public class DisabledViewPager extends ViewPager {
    public DisabledViewPager(Context context) {
        super(context);
    }

    public DisabledViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Not intercepting leaves touches to the page's own child views.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false means the pager never starts a drag from a touch.
        return false;
    }
}
