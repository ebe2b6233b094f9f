/*
 * Gives typed access to the views of a detail layout that holds a pager with a circle indicator,
 * several text views, a card, info buttons and an included footer. The inflate overloads inflate
 * the layout and pass its root to bind. bind finds each required child by ID in a fixed order,
 * wraps the footer subtree in its own FooterBinding and builds the object. If any child is
 * missing, bind throws and no binding is returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import eu.ixmero.kompass.view.views.DisabledViewPager;
import eu.ixmero.kompass.view.views.PhoneMailWebInfoButtons;

import me.relex.circleindicator.CircleIndicator;

import util.ViewFinder;

public final class DetailPagerBinding {
    private final LinearLayout rootView;
    public final PhoneMailWebInfoButtons infoButtons;
    public final AppCompatImageView imageView;
    public final CircleIndicator pageIndicator;
    public final LinearLayout container;
    public final TextView titleView;
    public final FooterBinding contactInfo;
    public final TextView labelView;
    public final TextView subtitleView;
    public final TextView descriptionView;
    public final TextView footnoteView;
    public final DisabledViewPager pager;
    public final CardView cardView;

    private DetailPagerBinding(LinearLayout linearLayout, PhoneMailWebInfoButtons phoneMailWebInfoButtons, AppCompatImageView appCompatImageView, CircleIndicator circleIndicator, LinearLayout linearLayout2, TextView textView, FooterBinding footerBinding, TextView textView2, TextView textView3, TextView textView4, TextView textView5, DisabledViewPager disabledViewPager, CardView cardView) {
        this.rootView = linearLayout;
        this.infoButtons = phoneMailWebInfoButtons;
        this.imageView = appCompatImageView;
        this.pageIndicator = circleIndicator;
        this.container = linearLayout2;
        this.titleView = textView;
        this.contactInfo = footerBinding;
        this.labelView = textView2;
        this.subtitleView = textView3;
        this.descriptionView = textView4;
        this.footnoteView = textView5;
        this.pager = disabledViewPager;
        this.cardView = cardView;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates without a parent, so the root gets no layout parameters from a container and is not
     * attached anywhere.
     */
    public static DetailPagerBinding inflate(LayoutInflater layoutInflater) {
        return DetailPagerBinding.inflate(layoutInflater, null, false);
    }

    public static DetailPagerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflating with attachToRoot false lets viewGroup supply layout parameters for the root
        // while keeping it detached, so attachment is decided only by the flag below.
        View view = layoutInflater.inflate(2131558637, viewGroup, false);
        // When attachToParent is true, viewGroup must be non-null because addView is called on it
        // directly.
        if (attachToParent) {
            viewGroup.addView(view);
        }
        // The view is added before binding, so if bind throws, the inflated view stays in
        // viewGroup.
        return DetailPagerBinding.bind(view);
    }

    public static DetailPagerBinding bind(View view) {
        // id tracks the lookup in progress so the final exception names the first child that was
        // not found. Twelve lookups run in the same order as the fields declared after the root.
        int id = 2131361952;
        PhoneMailWebInfoButtons phoneMailWebInfoButtons = (PhoneMailWebInfoButtons)ViewFinder.findChildViewById(view, 2131361952);
        if (phoneMailWebInfoButtons != null) {
            id = 2131362399;
            AppCompatImageView appCompatImageView = (AppCompatImageView)ViewFinder.findChildViewById(view, 2131362399);
            if (appCompatImageView != null) {
                id = 2131362723;
                CircleIndicator circleIndicator = (CircleIndicator)ViewFinder.findChildViewById(view, 2131362723);
                if (circleIndicator != null) {
                    id = 2131362870;
                    LinearLayout linearLayout = (LinearLayout)ViewFinder.findChildViewById(view, 2131362870);
                    if (linearLayout != null) {
                        id = 2131362973;
                        TextView textView = (TextView)ViewFinder.findChildViewById(view, 2131362973);
                        if (textView != null) {
                            id = 2131363136;
                            // The footer is fetched as a plain View because its own children are
                            // resolved separately by FooterBinding.bind.
                            View contactInfoView = ViewFinder.findChildViewById(view, 2131363136);
                            if (contactInfoView != null) {
                                FooterBinding footerBinding = FooterBinding.bind(contactInfoView);
                                id = 2131363215;
                                TextView textView2 = (TextView)ViewFinder.findChildViewById(view, 2131363215);
                                if (textView2 != null) {
                                    id = 2131363227;
                                    TextView textView3 = (TextView)ViewFinder.findChildViewById(view, 2131363227);
                                    if (textView3 != null) {
                                        id = 2131363214;
                                        TextView textView4 = (TextView)ViewFinder.findChildViewById(view, 2131363214);
                                        if (textView4 != null) {
                                            id = 2131363283;
                                            TextView textView5 = (TextView)ViewFinder.findChildViewById(view, 2131363283);
                                            if (textView5 != null) {
                                                id = 2131363332;
                                                DisabledViewPager disabledViewPager = (DisabledViewPager)ViewFinder.findChildViewById(view, 2131363332);
                                                if (disabledViewPager != null) {
                                                    id = 2131363333;
                                                    CardView cardView = (CardView)ViewFinder.findChildViewById(view, 2131363333);
                                                    if (cardView != null) {
                                                        // The root is cast to LinearLayout only after all
                                                        // twelve lookups succeed; a root of another type
                                                        // fails with ClassCastException instead of the
                                                        // missing-view exception.
                                                        return new DetailPagerBinding((LinearLayout)view, phoneMailWebInfoButtons, appCompatImageView, circleIndicator, linearLayout, textView, footerBinding, textView2, textView3, textView4, textView5, disabledViewPager, cardView);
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
        // Reached only when a lookup returned null; the message carries the resource name of the
        // ID last stored in id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
