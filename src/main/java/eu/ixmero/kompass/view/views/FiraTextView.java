/*
 * An AppCompatTextView subclass that adds no behavior; its constructors forward to the parent so
 * layouts can name it.
 */
package eu.ixmero.kompass.view.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The app's text view, used in layouts and created from code with a default style attribute. */
public class FiraTextView extends AppCompatTextView {
    public FiraTextView(Context context) {
        super(context);
    }

    public FiraTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FiraTextView(Context context, int defStyleAttr) {
        // With null attributes, only the values of the style attribute and the theme apply to a
        // view built in code.
        super(context, null, defStyleAttr);
    }

    public FiraTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
