/*
 * Binds the tab pager layout: a ConstraintLayout root with an image, three buttons, a button row,
 * a TabLayout, a ViewPager2 and a title. Two inflate overloads exist, and the one-argument form
 * inflates with no parent; both end in bind. bind looks up nine children in a fixed order and
 * builds the holder only when all are present, casting the root at the end. The class only stores
 * the TabLayout and the ViewPager2 and does not connect them to each other.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.R;
import util.ViewFinder;

public final class TabPagerBinding {
    private final ConstraintLayout rootView;

    public final ImageView imageView;

    public final Button firstButton;

    /**
     * Read from R.id.save_button, the same ID FormBinding2 uses for its saveButton.
     */
    public final Button secondButton;

    public final LinearLayout buttonRow;

    /**
     * Looked up by R.id.tab_container rather than taken from the root, although both are
     * ConstraintLayouts.
     */
    public final ConstraintLayout tabContainer;

    public final Button thirdButton;

    /**
     * Stored only; no adapter or page state is set up here.
     */
    public final ViewPager2 pager;

    public final TabLayout tabLayout;

    public final TextView titleText;

    private TabPagerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
            @NonNull Button firstButton, @NonNull Button secondButton,
            @NonNull LinearLayout buttonRow, @NonNull ConstraintLayout tabContainer,
            @NonNull Button thirdButton, @NonNull ViewPager2 pager, @NonNull TabLayout tabLayout,
            @NonNull TextView titleText) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.buttonRow = buttonRow;
        this.tabContainer = tabContainer;
        this.thirdButton = thirdButton;
        this.pager = pager;
        this.tabLayout = tabLayout;
        this.titleText = titleText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TabPagerBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and attachment off, so the root gets no layout parameters from
        // a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TabPagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so bind receives the layout's own root; attaching is done
        // explicitly below when requested.
        View root = inflater.inflate(R.layout.tab_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TabPagerBinding bind(@NonNull View rootView) {
        // Keeps the ID of the current lookup for the failure message after the block.
        int id;
        missingId: {
            id = R.id.image_view;
            ImageView imageView = ViewFinder.find(rootView, R.id.image_view);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.first_button;
            Button firstButton = ViewFinder.find(rootView, R.id.first_button);
            if (firstButton == null) {
                break missingId;
            }

            id = R.id.save_button;
            Button secondButton = ViewFinder.find(rootView, R.id.save_button);
            if (secondButton == null) {
                break missingId;
            }

            id = R.id.button_row;
            LinearLayout buttonRow = ViewFinder.find(rootView, R.id.button_row);
            if (buttonRow == null) {
                break missingId;
            }

            id = R.id.tab_container;
            ConstraintLayout tabContainer = ViewFinder.find(rootView, R.id.tab_container);
            if (tabContainer == null) {
                break missingId;
            }

            id = R.id.third_button;
            Button thirdButton = ViewFinder.find(rootView, R.id.third_button);
            if (thirdButton == null) {
                break missingId;
            }

            id = R.id.pager;
            ViewPager2 pager = ViewFinder.find(rootView, R.id.pager);
            if (pager == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabLayout = ViewFinder.find(rootView, R.id.tab_layout);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewFinder.find(rootView, R.id.title_text);
            if (titleText == null) {
                break missingId;
            }

            // The root is cast after all nine lookups; a root that is not a ConstraintLayout
            // throws ClassCastException here.
            return new TabPagerBinding((ConstraintLayout) rootView, imageView, firstButton,
                    secondButton, buttonRow, tabContainer, thirdButton, pager, tabLayout, titleText);
        }
        // For example, if R.id.pager is missing, six lookups have passed and id last held pager,
        // so the message names pager.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
