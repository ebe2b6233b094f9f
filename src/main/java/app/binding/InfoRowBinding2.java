/*
 * Binds a row layout that holds an icon, a title and two more text views inside a LinearLayout
 * root. inflate inflates the row, and bind looks up the four children in order, throwing with the
 * missing ID's name if any one is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.ViewFinder;

public final class InfoRowBinding2 {
    private final LinearLayout rootView;
    public final ImageView iconImage;
    public final TextView titleView;
    public final LinearLayout detailsLayout;
    public final TextView valueView;
    public final TextView unitView;

    private InfoRowBinding2(LinearLayout linearLayout, ImageView imageView, TextView textView, LinearLayout linearLayout2, TextView textView2, TextView textView3) {
        this.rootView = linearLayout;
        this.iconImage = imageView;
        this.titleView = textView;
        this.detailsLayout = linearLayout2;
        this.valueView = textView2;
        this.unitView = textView3;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * The row is always inflated detached and is added to viewGroup only when attachToParent is
     * true, which requires a non-null viewGroup.
     */
    public static InfoRowBinding2 inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(2131558639, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return InfoRowBinding2.bind(view);
    }

    public static InfoRowBinding2 bind(View view) {
        // If the icon and title exist but the next text view does not, id is 2131363046 when the
        // exception is thrown.
        int id = 2131362439;
        ImageView imageView = (ImageView)ViewFinder.findChildViewById(view, 2131362439);
        if (imageView != null) {
            id = 2131362772;
            TextView textView = (TextView)ViewFinder.findChildViewById(view, 2131362772);
            if (textView != null) {
                // The root is cast only after two lookups succeed, and it is reused below as
                // detailsLayout.
                LinearLayout linearLayout = (LinearLayout)view;
                id = 2131363046;
                TextView textView2 = (TextView)ViewFinder.findChildViewById(view, 2131363046);
                if (textView2 != null) {
                    id = 2131363130;
                    TextView textView3 = (TextView)ViewFinder.findChildViewById(view, 2131363130);
                    if (textView3 != null) {
                        // detailsLayout and getRoot() are the same LinearLayout instance.
                        return new InfoRowBinding2(linearLayout, imageView, textView, linearLayout, textView2, textView3);
                    }
                }
            }
        }
        // Reached only when one of the four lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
