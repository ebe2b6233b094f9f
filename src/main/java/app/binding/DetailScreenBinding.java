/*
 * Binds a screen whose top-level view is a NestedScrollView to final references for twenty-two
 * children. Eighteen are plain views (CheckBoxes, ImageViews, TextViews, ConstraintLayouts, a
 * RecyclerView and a LinearLayout) and four are nested bindings built from included layouts. Only
 * bind is offered, so the view tree must already exist, inflated by other code. bind walks the
 * children in one fixed order, one nested if per lookup, and builds each included layout's own
 * binding as soon as its root is found, before the next lookup. The instance is created only when
 * all twenty-two lookups returned non-null; otherwise a single throw at the end names the first
 * missing id.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import util.ViewFinder;

public final class DetailScreenBinding {
    /**
     * Nested binding for the first included layout, not a view itself.
     */
    public final CheckableRowsBinding header;
    public final ConstraintLayout topContainer;
    /**
     * rowFirst, rowSecond and rowThird share the type RangeSliderBinding, each built by
     * RangeSliderBinding.bind from a different included root view.
     */
    public final RangeSliderBinding rowFirst;
    public final ConstraintLayout detailContainer;
    public final TextView titleText;
    public final RangeSliderBinding rowSecond;
    public final CheckBox firstCheck;
    public final TextView subtitleText;
    public final CheckBox secondCheck;
    public final RangeSliderBinding rowThird;
    public final CheckBox thirdCheck;
    public final ImageView iconOne;
    public final ImageView iconTwo;
    public final ImageView iconThree;
    public final ImageView iconFour;
    public final ImageView iconFive;
    public final ImageView iconSix;
    public final RecyclerView itemList;
    public final TextView valueOne;
    public final TextView valueTwo;
    public final TextView valueThree;
    public final LinearLayout footer;
    /**
     * The view given to bind, cast to NestedScrollView.
     */
    private final NestedScrollView scrollRoot;

    /**
     * Private, so bind is the only way to build an instance; the argument order matches the lookup
     * order in bind.
     */
    private DetailScreenBinding(NestedScrollView scrollRoot, CheckableRowsBinding header,
            ConstraintLayout topContainer, RangeSliderBinding rowFirst,
            ConstraintLayout detailContainer, TextView titleText,
            RangeSliderBinding rowSecond, CheckBox firstCheck,
            TextView subtitleText, CheckBox secondCheck,
            RangeSliderBinding rowThird, CheckBox thirdCheck,
            ImageView iconOne, ImageView iconTwo, ImageView iconThree,
            ImageView iconFour, ImageView iconFive, ImageView iconSix,
            RecyclerView itemList, TextView valueOne, TextView valueTwo,
            TextView valueThree, LinearLayout footer) {
        this.scrollRoot = scrollRoot;
        this.header = header;
        this.topContainer = topContainer;
        this.rowFirst = rowFirst;
        this.detailContainer = detailContainer;
        this.titleText = titleText;
        this.rowSecond = rowSecond;
        this.firstCheck = firstCheck;
        this.subtitleText = subtitleText;
        this.secondCheck = secondCheck;
        this.rowThird = rowThird;
        this.thirdCheck = thirdCheck;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.iconFive = iconFive;
        this.iconSix = iconSix;
        this.itemList = itemList;
        this.valueOne = valueOne;
        this.valueTwo = valueTwo;
        this.valueThree = valueThree;
        this.footer = footer;
    }

    /**
     * Expects the top-level view of this screen's layout. Every lookup is made through it, and the
     * final cast requires it to be a NestedScrollView.
     */
    public static DetailScreenBinding bind(View rootView) {
        int id;
        // id is reassigned before each of the twenty-two lookups and never after, so at the throw
        // it names the view whose lookup came back null. If secondCheck is missing, for example,
        // id is 2131362323 and the thirteen lookups from rowThird onward never run.
        id = 2131361868;
        // Included layouts are fetched as plain Views. Only their root is checked here, and the
        // typed wrapper comes from CheckableRowsBinding.bind on the next step.
        View headerView = ViewFinder.findRequiredView(rootView, id);
        if (headerView != null) {
            // Built as soon as its root is found. An exception from CheckableRowsBinding.bind
            // therefore propagates out of this method before topContainer is looked up, and it
            // does not go through the missing-view message below.
            CheckableRowsBinding header = CheckableRowsBinding.bind(headerView);
            id = 2131361869;
            ConstraintLayout topContainer = (ConstraintLayout) ViewFinder.findRequiredView(rootView, id);
            if (topContainer != null) {
                id = 2131361892;
                View rowFirstView = ViewFinder.findRequiredView(rootView, id);
                if (rowFirstView != null) {
                    // Same pattern for the first of three RangeSliderBinding includes; rowSecond
                    // and rowThird follow below with their own ids.
                    RangeSliderBinding rowFirst = RangeSliderBinding.bind(rowFirstView);
                    id = 2131362123;
                    ConstraintLayout detailContainer = (ConstraintLayout) ViewFinder.findRequiredView(rootView, id);
                    if (detailContainer != null) {
                        id = 2131362124;
                        TextView titleText = (TextView) ViewFinder.findRequiredView(rootView, id);
                        if (titleText != null) {
                            id = 2131362173;
                            View rowSecondView = ViewFinder.findRequiredView(rootView, id);
                            if (rowSecondView != null) {
                                RangeSliderBinding rowSecond = RangeSliderBinding.bind(rowSecondView);
                                id = 2131362180;
                                // The CheckBoxes are only located and cast; their checked state
                                // and listeners are left as the layout defines them.
                                CheckBox firstCheck = (CheckBox) ViewFinder.findRequiredView(rootView, id);
                                if (firstCheck != null) {
                                    id = 2131362241;
                                    TextView subtitleText = (TextView) ViewFinder.findRequiredView(rootView, id);
                                    if (subtitleText != null) {
                                        id = 2131362323;
                                        CheckBox secondCheck = (CheckBox) ViewFinder.findRequiredView(rootView, id);
                                        if (secondCheck != null) {
                                            id = 2131362447;
                                            View rowThirdView = ViewFinder.findRequiredView(rootView, id);
                                            if (rowThirdView != null) {
                                                RangeSliderBinding rowThird = RangeSliderBinding.bind(rowThirdView);
                                                id = 2131362583;
                                                CheckBox thirdCheck = (CheckBox) ViewFinder.findRequiredView(rootView, id);
                                                if (thirdCheck != null) {
                                                    id = 2131362836;
                                                    // Six ImageViews follow in a row, each with its own
                                                    // nested check, so a missing one stops the walk
                                                    // before itemList.
                                                    ImageView iconOne = (ImageView) ViewFinder.findRequiredView(rootView, id);
                                                    if (iconOne != null) {
                                                        id = 2131362837;
                                                        ImageView iconTwo = (ImageView) ViewFinder.findRequiredView(rootView, id);
                                                        if (iconTwo != null) {
                                                            id = 2131362838;
                                                            ImageView iconThree = (ImageView) ViewFinder.findRequiredView(rootView, id);
                                                            if (iconThree != null) {
                                                                id = 2131362839;
                                                                ImageView iconFour = (ImageView) ViewFinder.findRequiredView(rootView, id);
                                                                if (iconFour != null) {
                                                                    id = 2131362842;
                                                                    ImageView iconFive = (ImageView) ViewFinder.findRequiredView(rootView, id);
                                                                    if (iconFive != null) {
                                                                        id = 2131362844;
                                                                        ImageView iconSix = (ImageView) ViewFinder.findRequiredView(rootView, id);
                                                                        if (iconSix != null) {
                                                                            id = 2131362881;
                                                                            // Only located and cast here. No adapter or layout
                                                                            // manager is set, so the list shows nothing until
                                                                            // callers configure it after bind returns.
                                                                            RecyclerView itemList = (RecyclerView) ViewFinder.findRequiredView(rootView, id);
                                                                            if (itemList != null) {
                                                                                id = 2131363100;
                                                                                // Three TextViews and then the footer LinearLayout
                                                                                // close the sequence; the footer, with id
                                                                                // 2131363187, is the last view checked.
                                                                                TextView valueOne = (TextView) ViewFinder.findRequiredView(rootView, id);
                                                                                if (valueOne != null) {
                                                                                    id = 2131363101;
                                                                                    TextView valueTwo = (TextView) ViewFinder.findRequiredView(rootView, id);
                                                                                    if (valueTwo != null) {
                                                                                        id = 2131363186;
                                                                                        TextView valueThree = (TextView) ViewFinder.findRequiredView(rootView, id);
                                                                                        if (valueThree != null) {
                                                                                            id = 2131363187;
                                                                                            LinearLayout footer = (LinearLayout) ViewFinder.findRequiredView(rootView, id);
                                                                                            if (footer != null) {
                                                                                                // The innermost branch, where every plain view and
                                                                                                // all four nested bindings are non-null. Casting
                                                                                                // rootView throws ClassCastException if the
                                                                                                // top-level view is not a NestedScrollView.
                                                                                                return new DetailScreenBinding((NestedScrollView) rootView, header,
                                                                                                        topContainer, rowFirst, detailContainer, titleText,
                                                                                                        rowSecond, firstCheck, subtitleText, secondCheck, rowThird,
                                                                                                        thirdCheck, iconOne, iconTwo, iconThree, iconFour, iconFive,
                                                                                                        iconSix, itemList, valueOne, valueTwo, valueThree, footer);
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
                        }
                    }
                }
            }
        }
        // Any null lookup ends up here after leaving the nesting. getResourceName turns id into
        // the resource's name and throws Resources.NotFoundException if the resources do not know
        // that id.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
