/*
 * Keeps focus in step with the keyboard: onKeyPreIme sees keys before the input method, and a
 * released back key makes the field drop its focus.
 */
package eu.ixmero.kompass.view.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/** A text field that gives up its focus when the back key closes the keyboard. */
public class ClearFocusEditText extends AppCompatEditText {
    public ClearFocusEditText(Context context) {
        super(context);
    }

    public ClearFocusEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearFocusEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only ACTION_UP counts, so one press clears focus once rather than on both down and up.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            clearFocus();
        }
        // The event still goes on to the parent, so the input method closes the keyboard as usual.
        return super.onKeyPreIme(keyCode, event);
    }
}
