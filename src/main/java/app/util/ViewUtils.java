/*
 * Applies styling and small UI actions to views: highlighting the first occurrence of a search
 * term in a text, enabling layout animations, collapsing and restoring container heights, filling
 * list rows, showing a fixed InputDialog and replacing a previous Toast. The highlight methods
 * share one shape: empty input clears the view, the span is set on a copy of the text, and any
 * exception while setting it falls back to the plain input. The toast helpers take the caller's
 * current Toast and return the new one, so the caller must store the result for the next call to
 * cancel.
 */
package app.util;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.dialog.InputDialog;

import eu.ixmero.kompass.R;

public abstract class ViewUtils {
    /**
     * Case-sensitive: the first occurrence of textToHighlight is set bold at 1.1 times the size,
     * e.g. "bruck" in "Innsbruck" covers indices 4 to 9, end exclusive. No match gives index -1,
     * so setSpan throws and the catch shows the plain input; a null term ends the same way.
     */
    public static void highlightMatch(TextView textView, String input, String textToHighlight) {
        if (TextUtils.isEmpty(input)) {
            textView.setText("");
        } else {
            SpannableStringBuilder str = new SpannableStringBuilder(input);
            try {
                int matchingStartingPosition = input.indexOf(textToHighlight);
                int matchingEndingPosition = textToHighlight.length() + matchingStartingPosition;
                str.setSpan(new StyleSpan(Typeface.BOLD), matchingStartingPosition, matchingEndingPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                str.setSpan(
                        new RelativeSizeSpan(1.1f),
                        matchingStartingPosition,
                        matchingEndingPosition,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                textView.setText(str);
            } catch (Exception e) {
                textView.setText(input);
            }
        }
    }

    /**
     * Matches case-insensitively by searching lowercased copies and applies the positions to the
     * original text. color is a color resource id resolved through the view's Context, not an ARGB
     * value, and the span also covers text inserted right at its end.
     */
    public static void highlightMatchColor(TextView textView, String input, String textToHighlight, int color) {
        if (TextUtils.isEmpty(input)) {
            textView.setText("");
        } else {
            String lowerInput = input.toLowerCase();
            String lowerHighlight = textToHighlight.toLowerCase();
            SpannableStringBuilder str = new SpannableStringBuilder(input);
            try {
                int matchingStartingPosition = lowerInput.indexOf(lowerHighlight);
                int matchingEndingPosition = lowerHighlight.length() + matchingStartingPosition;
                str.setSpan(
                        new ForegroundColorSpan(ContextCompat.getColor(textView.getContext(), color)),
                        matchingStartingPosition,
                        matchingEndingPosition,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                );
                textView.setText(str);

            } catch (Exception e) {
                textView.setText(input);
            }
        }
    }

    public static boolean hasFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();

        // Walks camera ids 0 to count minus 1, reusing one info object; a device with no cameras
        // returns false.
        for (int i = 0, j = Camera.getNumberOfCameras(); i < j; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return true;
            }
        }

        return false;
    }

    public static void enableLayoutTransitions(@Nullable ViewGroup v) {
        if (v == null) {
            return;
        }

        // Only a transition the group already has, for example from animateLayoutChanges, is
        // changed. CHANGING is off by default in LayoutTransition, which is why all five types are
        // enabled here.
        LayoutTransition transition = v.getLayoutTransition();
        if (transition != null) {
            transition.enableTransitionType(LayoutTransition.DISAPPEARING);
            transition.enableTransitionType(LayoutTransition.APPEARING);
            transition.enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
            transition.enableTransitionType(LayoutTransition.CHANGE_APPEARING);
            transition.enableTransitionType(LayoutTransition.CHANGING);
            v.setLayoutTransition(transition);
        }
    }

    /**
     * Like highlightMatchColor, but the match is bold and opaque black (alpha 0xFF).
     */
    public static void highlightMatchBold(TextView textView, String input, String textToHighlight) {
        if (TextUtils.isEmpty(input)) {
            textView.setText("");
        } else {
            String lowerInput = input.toLowerCase();
            String lowerHighlight = textToHighlight.toLowerCase();
            SpannableStringBuilder str = new SpannableStringBuilder(input);
            try {
                int matchingStartingPosition = lowerInput.indexOf(lowerHighlight);
                int matchingEndingPosition = lowerHighlight.length() + matchingStartingPosition;
                str.setSpan(
                        new StyleSpan(Typeface.BOLD),
                        matchingStartingPosition,
                        matchingEndingPosition,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                str.setSpan(
                        new ForegroundColorSpan(0xFF000000),
                        matchingStartingPosition,
                        matchingEndingPosition,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                );
                textView.setText(str);

            } catch (Exception e) {
                textView.setText(input);
            }
        }
    }

    /**
     * padding is in pixels on all four sides, the background is the resource id held by outValue,
     * and setTextSize(16) is in scaled pixels.
     */
    public static void setupListItem(TextView field, int padding, TypedValue outValue, LinearLayout.LayoutParams layoutParams, String text) {
        field.setTextColor(ContextCompat.getColor(field.getContext(), R.color.textColorPrimary));
        field.setPadding(padding, padding, padding, padding);
        field.setBackgroundResource(outValue.resourceId);
        field.setLayoutParams(layoutParams);
        field.setText(text);
        field.setTextSize(16);
    }

    /**
     * Toggles the height: a negative height (MATCH_PARENT -1 or WRAP_CONTENT -2) is collapsed to
     * 0, and any fixed height, 0 included, is replaced by new LinearLayout params of full width
     * and wrap-content height. Calling it twice on a wrap-content view collapses it and then
     * restores it; the new params drop margins and weight.
     */
    public static void setWrapContentHeight(ViewGroup view) {
        if (view.getLayoutParams().height < 0) {
            collapseHeight(view);
        } else {
            view.setLayoutParams(
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    )
            );
        }
    }

    public static void collapseHeight(ViewGroup view) {
        ViewGroup.LayoutParams param = view.getLayoutParams();
        // Edits the existing params and sets them back so the view is laid out again.
        param.height = 0;
        view.setLayoutParams(param);
    }

    /**
     * Shows the api_error_404_message string with a close button; a null activity shows nothing.
     */
    public static void showDialog(Activity activity) {
        if (activity == null) {
            return;
        }

        new InputDialog(activity,
                0,
                R.string.api_error_404_message,
                R.string.action_close,
                0,
                false
        ).show();
    }

    public static void showDialogWithMessage(Activity activity, int messageId) {
        if (activity == null) {
            return;
        }

        new InputDialog(activity,
                0,
                messageId,
                R.string.action_close,
                0,
                false
        ).show();
    }

    /**
     * Cancels the previous toast so messages replace each other instead of queueing, and returns
     * the new one for the caller to keep. A null context returns null and leaves the old toast
     * untouched.
     */
    public static Toast showToast(Toast toast, int messageId, @Nullable Context context) {
        if (context == null) {
            return null;
        }

        if (toast != null) {
            toast.cancel();
        }

        toast = Toast.makeText(context, messageId, Toast.LENGTH_SHORT);
        toast.show();

        return toast;
    }
    
    /**
     * Same as showToast, with a string message instead of a resource id.
     */
    public static Toast showToastMessage(Toast toast, String message, @Nullable Context context) {
        if (context == null) {
            return null;
        }

        if (toast != null) {
            toast.cancel();
        }

        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();

        return toast;
    }
}
