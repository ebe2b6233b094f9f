/*
 * Gathers typed references to the views of one screen layout under a ConstraintLayout root. These
 * are an app bar with a collapsing toolbar and a toolbar, a scroll view, a card, several image and
 * text views, and three included sections wrapped in their own binding types. The inflate
 * overloads create the layout from its resource and pass the new root to bind, and bind can also
 * be called on a view that already exists. bind resolves each child by ID in a fixed order and
 * either returns an instance built from all of them or throws a NullPointerException naming the
 * first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import util.ViewFinder;

public final class CollapsingProfileBinding {
    /**
     * Filled from the ImageView that bind finds under ID 2131361925 and stores as coverImage.
     */
    public final ImageView productBackgroundImage;

    /**
     * The view handed to bind, cast to ConstraintLayout; only getRoot exposes it.
     */
    private final ConstraintLayout root;

    public final CardView card;

    public final ImageView badge;

    /**
     * A TextView, filled from the lookup that bind names nameText, under ID 2131362641.
     */
    public final TextView navigateToProductButton;

    public final TextView emailText;

    public final CollapsingToolbarLayout collapsingToolbarLayout;

    public final AppBarLayout appBar;

    /**
     * Binding for the included child under ID 2131363047, built by ItemPairBinding.bind from that
     * child rather than from the root.
     */
    public final ItemPairBinding titleSection;

    /**
     * Binding for the included child under ID 2131362133, the first of the three included sections
     * that bind resolves.
     */
    public final TextPairBinding2 headerSection;

    public final NestedScrollView scrollView;

    /**
     * Filled from the ImageView that bind stores as avatar, under ID 2131362784.
     */
    public final ImageView productImageView;

    public final LinearLayout container;

    /**
     * Binding for the included child under ID 2131362489, made by LoadingBinding.bind.
     */
    public final LoadingBinding footerSection;

    /**
     * Binding for the included child under ID 2131362390, made by HeaderBinding.bind.
     */
    public final HeaderBinding panelSection;

    public final TextView subtitleText;

    public final TextView descriptionText;

    /**
     * The constructor is private, so instances come only from bind, which calls it after every
     * lookup has succeeded. The parameters come in the same order as the lookups, with the root
     * first.
     */
    private CollapsingProfileBinding(ConstraintLayout root2, AppBarLayout appBar2, ImageView coverImage2, CollapsingToolbarLayout collapsingToolbar2, LinearLayout container2, TextPairBinding2 headerSection2, HeaderBinding panelSection2, LoadingBinding footerSection2, TextView nameText2, TextView emailText2, ImageView avatar2, CardView card2, ImageView badge2, NestedScrollView scrollView2, ItemPairBinding titleSection2, Toolbar toolbar2, TextView subtitleText2, TextView descriptionText2) {
        this.root = root2;
        this.appBar = appBar2;
        this.productBackgroundImage = coverImage2;
        this.collapsingToolbarLayout = collapsingToolbar2;
        this.container = container2;
        this.headerSection = headerSection2;
        this.panelSection = panelSection2;
        this.footerSection = footerSection2;
        this.navigateToProductButton = nameText2;
        this.emailText = emailText2;
        this.productImageView = avatar2;
        this.card = card2;
        this.badge = badge2;
        this.scrollView = scrollView2;
        this.titleSection = titleSection2;
        this.toolbar = toolbar2;
        this.subtitleText = subtitleText2;
        this.descriptionText = descriptionText2;
    }

    /**
     * Returns the view that was passed to bind; for the inflate overloads this is the freshly
     * inflated layout root.
     */
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * Declared after getRoot, but since it has no initializer it is set in the constructor like
     * the other fields.
     */
    public final Toolbar toolbar;

    /**
     * Inflates with no parent, so the layout params written on the root in the layout file are not
     * applied, and the view stays detached until the caller adds it.
     */
    public static CollapsingProfileBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    public static CollapsingProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attachToRoot false so the inflater can build matching layout
        // params without adding the view. The view is added in the next step only when asked, and
        // parent must then not be null.
        View root = inflater.inflate(2131558443, parent, false);
        if (attachToParent)
            parent.addView(root);
        // Both overloads funnel into bind, so inflated views and existing views pass the same
        // checks.
        return bind(root);
    }

    // Each required child is looked up in turn; i holds the ID reported if one is missing.
    public static CollapsingProfileBinding bind(View view) {
        // The seventeen lookups run in ascending ID order from 2131361900 to 2131363298. A missing
        // toolbar, for example, leaves i at 2131363133 even if the two text views after it are
        // also absent.
        int i = 2131361900;
        AppBarLayout appBar = (AppBarLayout) ViewFinder.findChildViewById(view, 2131361900);
        if (appBar != null) {
            i = 2131361925;
            ImageView coverImage = (ImageView) ViewFinder.findChildViewById(view, 2131361925);
            if (coverImage != null) {
                i = 2131362037;
                CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) ViewFinder.findChildViewById(view, 2131362037);
                if (collapsingToolbar != null) {
                    i = 2131362063;
                    LinearLayout container = (LinearLayout) ViewFinder.findChildViewById(view, 2131362063);
                    if (container != null) {
                        i = 2131362133;
                        // Included sections are fetched as a plain View and then handed to their
                        // own binding's bind; this null check covers only the include root itself.
                        View headerView = ViewFinder.findChildViewById(view, 2131362133);
                        if (headerView != null) {
                            // Built before the panel lookup runs, so it is created even if a later
                            // lookup fails and the whole call throws.
                            TextPairBinding2 headerSection = TextPairBinding2.bind(headerView);
                            i = 2131362390;
                            View panelView = ViewFinder.findChildViewById(view, 2131362390);
                            if (panelView != null) {
                                HeaderBinding panelSection = HeaderBinding.bind(panelView);
                                i = 2131362489;
                                View footerView = ViewFinder.findChildViewById(view, 2131362489);
                                if (footerView != null) {
                                    LoadingBinding footerSection = LoadingBinding.bind(footerView);
                                    i = 2131362641;
                                    TextView nameText = (TextView) ViewFinder.findChildViewById(view, 2131362641);
                                    if (nameText != null) {
                                        i = 2131362647;
                                        TextView emailText = (TextView) ViewFinder.findChildViewById(view, 2131362647);
                                        if (emailText != null) {
                                            i = 2131362784;
                                            ImageView avatar = (ImageView) ViewFinder.findChildViewById(view, 2131362784);
                                            if (avatar != null) {
                                                i = 2131362785;
                                                CardView card = (CardView) ViewFinder.findChildViewById(view, 2131362785);
                                                if (card != null) {
                                                    i = 2131362789;
                                                    ImageView badge = (ImageView) ViewFinder.findChildViewById(view, 2131362789);
                                                    if (badge != null) {
                                                        i = 2131362903;
                                                        NestedScrollView scrollView = (NestedScrollView) ViewFinder.findChildViewById(view, 2131362903);
                                                        if (scrollView != null) {
                                                            i = 2131363047;
                                                            View titleView = ViewFinder.findChildViewById(view, 2131363047);
                                                            if (titleView != null) {
                                                                ItemPairBinding titleSection = ItemPairBinding.bind(titleView);
                                                                i = 2131363133;
                                                                Toolbar toolbar = (Toolbar) ViewFinder.findChildViewById(view, 2131363133);
                                                                if (toolbar != null) {
                                                                    i = 2131363135;
                                                                    TextView subtitleText = (TextView) ViewFinder.findChildViewById(view, 2131363135);
                                                                    if (subtitleText != null) {
                                                                        i = 2131363298;
                                                                        TextView descriptionText = (TextView) ViewFinder.findChildViewById(view, 2131363298);
                                                                        if (descriptionText != null) {
                                                                            // The given view becomes root and is cast to
                                                                            // ConstraintLayout only here, so a root of another
                                                                            // type throws ClassCastException after all children
                                                                            // were found.
                                                                            return new CollapsingProfileBinding((ConstraintLayout) view, appBar, coverImage, collapsingToolbar, container, headerSection, panelSection, footerSection, nameText, emailText, avatar, card, badge, scrollView, titleSection, toolbar, subtitleText, descriptionText);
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
        // Reached whenever a lookup returns null. i still holds the ID set just before that
        // lookup, so only the first missing view is named.
        String str = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(str));
    }
}
