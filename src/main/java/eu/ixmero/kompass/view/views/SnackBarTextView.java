/*
 * An AppCompatTextView with no behavior of its own; the three constructors forward their arguments
 * unchanged, so layouts and styles can name it while it acts as its parent.
 */
package eu.ixmero.kompass.view.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The text line of the main screen's message bar. */
public class SnackBarTextView extends AppCompatTextView {
    public SnackBarTextView(Context context) {
        super(context);
    }

    public SnackBarTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SnackBarTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
