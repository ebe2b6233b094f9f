/*
 * Binds an item card layout rooted in a LinearLayout: a header, back, menu and share buttons, an
 * avatar image, two circular progress indicators, a material card, six text views, two constraint
 * areas and an action layout. inflate inflates the layout and hands it to bind, which resolves
 * seventeen children one after another and passes them, with the root, to the private constructor.
 * The first missing child stops the chain and raises a NullPointerException whose message names
 * that child's resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import util.ViewFinder;

public final class ItemCardBinding {
    private final LinearLayout rootView;
    public final LinearLayout headerLayout;
    public final ImageButton backButton;
    public final ConstraintLayout contentLayout;
    public final ShapeableImageView avatarImage;
    public final CircularProgressIndicator loadingIndicator;
    public final ImageButton menuButton;
    public final LinearLayout actionLayout;
    public final CircularProgressIndicator progressIndicator;
    public final MaterialCardView itemCard;
    public final TextView itemTitleView;
    public final TextView itemSubtitleView;
    public final TextView itemDateView;
    public final ConstraintLayout infoLayout;
    public final TextView priceView;
    public final TextView ratingView;
    public final TextView statusView;
    public final ImageButton shareButton;
    public final LinearLayout bottomLayout;

    /**
     * Only stores references; bind is the sole caller and has already checked every argument for
     * null.
     */
    private ItemCardBinding(LinearLayout linearLayout, LinearLayout linearLayout2, ImageButton imageButton, ConstraintLayout constraintLayout, ShapeableImageView shapeableImageView, CircularProgressIndicator circularProgressIndicator, ImageButton imageButton2, LinearLayout linearLayout3, CircularProgressIndicator circularProgressIndicator2, MaterialCardView materialCardView, TextView textView, TextView textView2, TextView textView3, ConstraintLayout constraintLayout2, TextView textView4, TextView textView5, TextView textView6, ImageButton imageButton3, LinearLayout linearLayout4) {
        this.rootView = linearLayout;
        this.headerLayout = linearLayout2;
        this.backButton = imageButton;
        this.contentLayout = constraintLayout;
        this.avatarImage = shapeableImageView;
        this.loadingIndicator = circularProgressIndicator;
        this.menuButton = imageButton2;
        this.actionLayout = linearLayout3;
        this.progressIndicator = circularProgressIndicator2;
        this.itemCard = materialCardView;
        this.itemTitleView = textView;
        this.itemSubtitleView = textView2;
        this.itemDateView = textView3;
        this.infoLayout = constraintLayout2;
        this.priceView = textView4;
        this.ratingView = textView5;
        this.statusView = textView6;
        this.shareButton = imageButton3;
        this.bottomLayout = linearLayout4;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Callers passing attachToParent as true must supply a non-null viewGroup, since addView is
     * called on it.
     */
    public static ItemCardBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // viewGroup is passed only for layout parameters; whether the view is attached is left to
        // the flag below.
        View view = layoutInflater.inflate(2131558705, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return ItemCardBinding.bind(view);
    }

    /**
     * Seventeen nested lookups run in a fixed order. Each one sets id first, so the throw at the
     * end reports the lookup that failed.
     */
    public static ItemCardBinding bind(View view) {
        // For example, when every view through the material card is found but the next text view
        // is not, id holds 2131362716 at the throw.
        int id = 2131361948;
        LinearLayout linearLayout = (LinearLayout)ViewFinder.findChildViewById(view, 2131361948);
        if (linearLayout != null) {
            id = 2131362144;
            ImageButton imageButton = (ImageButton)ViewFinder.findChildViewById(view, 2131362144);
            if (imageButton != null) {
                id = 2131362145;
                ConstraintLayout constraintLayout = (ConstraintLayout)ViewFinder.findChildViewById(view, 2131362145);
                if (constraintLayout != null) {
                    id = 2131362364;
                    ShapeableImageView shapeableImageView = (ShapeableImageView)ViewFinder.findChildViewById(view, 2131362364);
                    if (shapeableImageView != null) {
                        id = 2131362449;
                        // This indicator becomes loadingIndicator; the second indicator found
                        // further down becomes progressIndicator.
                        CircularProgressIndicator circularProgressIndicator = (CircularProgressIndicator)ViewFinder.findChildViewById(view, 2131362449);
                        if (circularProgressIndicator != null) {
                            id = 2131362451;
                            ImageButton imageButton2 = (ImageButton)ViewFinder.findChildViewById(view, 2131362451);
                            if (imageButton2 != null) {
                                id = 2131362463;
                                LinearLayout linearLayout2 = (LinearLayout)ViewFinder.findChildViewById(view, 2131362463);
                                if (linearLayout2 != null) {
                                    id = 2131362486;
                                    CircularProgressIndicator circularProgressIndicator2 = (CircularProgressIndicator)ViewFinder.findChildViewById(view, 2131362486);
                                    if (circularProgressIndicator2 != null) {
                                        id = 2131362557;
                                        MaterialCardView materialCardView = (MaterialCardView)ViewFinder.findChildViewById(view, 2131362557);
                                        if (materialCardView != null) {
                                            id = 2131362716;
                                            TextView textView = (TextView)ViewFinder.findChildViewById(view, 2131362716);
                                            if (textView != null) {
                                                id = 2131363046;
                                                TextView textView2 = (TextView)ViewFinder.findChildViewById(view, 2131363046);
                                                if (textView2 != null) {
                                                    id = 2131363127;
                                                    TextView textView3 = (TextView)ViewFinder.findChildViewById(view, 2131363127);
                                                    if (textView3 != null) {
                                                        id = 2131363139;
                                                        ConstraintLayout constraintLayout2 = (ConstraintLayout)ViewFinder.findChildViewById(view, 2131363139);
                                                        if (constraintLayout2 != null) {
                                                            id = 2131363160;
                                                            TextView textView4 = (TextView)ViewFinder.findChildViewById(view, 2131363160);
                                                            if (textView4 != null) {
                                                                id = 2131363161;
                                                                TextView textView5 = (TextView)ViewFinder.findChildViewById(view, 2131363161);
                                                                if (textView5 != null) {
                                                                    id = 2131363162;
                                                                    TextView textView6 = (TextView)ViewFinder.findChildViewById(view, 2131363162);
                                                                    if (textView6 != null) {
                                                                        id = 2131363183;
                                                                        ImageButton imageButton3 = (ImageButton)ViewFinder.findChildViewById(view, 2131363183);
                                                                        if (imageButton3 != null) {
                                                                            // The root layout serves as both the root view and the bottom layout.
                                                                            LinearLayout rootLayout = (LinearLayout)view;
                                                                            // rootLayout is both the first and the last
                                                                            // argument. The remaining arguments follow lookup
                                                                            // order, so headerLayout gets the first view found
                                                                            // and shareButton the last.
                                                                            return new ItemCardBinding(rootLayout, linearLayout, imageButton, constraintLayout, shapeableImageView, circularProgressIndicator, imageButton2, linearLayout2, circularProgressIndicator2, materialCardView, textView, textView2, textView3, constraintLayout2, textView4, textView5, textView6, imageButton3, rootLayout);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the pending id into a
        // readable name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
