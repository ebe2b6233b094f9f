/*
 * Gathers typed references to a form layout under a ConstraintLayout root. These are text input
 * fields paired with their TextInputLayout wrappers, five check boxes, a submit button, images,
 * rows, an app bar with a collapsing toolbar and a toolbar, and two included sections held as
 * nested bindings. Instances are created through inflate, which builds the layout from its
 * resource and forwards the root to bind, or by calling bind directly on an existing view. bind
 * resolves twenty-six children by ID in ascending order and either returns an instance holding all
 * of them or throws a NullPointerException naming the first ID whose lookup returned null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import util.ViewFinder;

public final class ConstraintFormBinding {
    /**
     * The view passed to bind, cast to ConstraintLayout; the same instance is also stored in
     * content.
     */
    private final ConstraintLayout root;

    /**
     * Found under ID 2131362826, the last lookup before the root is cast.
     */
    public final Button submitButton;

    /**
     * Check box found under ID 2131361883, second in the lookup order.
     */
    public final CheckBox enableCheck;

    /**
     * Check box under ID 2131362054, looked up right after emailLayout.
     */
    public final CheckBox rememberCheck;

    /**
     * Check box under ID 2131362194, found between passwordLayout and passwordInput.
     */
    public final CheckBox showPasswordCheck;

    /**
     * Check box under ID 2131362668, looked up just before phoneInput and phoneLayout.
     */
    public final CheckBox notifyCheck;

    /**
     * Check box under ID 2131362731, looked up just before addressInput and addressLayout.
     */
    public final CheckBox termsCheck;

    /**
     * ImageView under ID 2131362364, the lookup just before the included panel.
     */
    public final ImageView avatar;

    /**
     * ImageView under ID 2131362502, looked up right after the included panel is bound.
     */
    public final ImageView banner;

    /**
     * Edit field under ID 2131362669; its wrapper phoneLayout is the next lookup, under ID
     * 2131362670.
     */
    public final TextInputEditText phoneInput;

    /**
     * Edit field under ID 2131362195. Unlike the email and phone pairs, its wrapper passwordLayout
     * is looked up two steps earlier.
     */
    public final TextInputEditText passwordInput;

    /**
     * TextView under ID 2131363127, next to last in the lookup order.
     */
    public final TextView statusText;

    /**
     * Edit field under ID 2131362732; its wrapper addressLayout follows as the next lookup, under
     * ID 2131362736.
     */
    public final TextInputEditText addressInput;

    public final TextInputLayout phoneLayout;

    public final TextInputLayout passwordLayout;

    public final TextInputLayout emailLayout;

    /**
     * Found under ID 2131362037, the same ID that CollapsingProfileBinding uses for its collapsing
     * toolbar.
     */
    public final CollapsingToolbarLayout collapsingToolbar;

    /**
     * TextView under ID 2131361882. It is the first lookup, so this ID is the one reported when
     * this view is missing.
     */
    public final TextView title;

    /**
     * Edit field under ID 2131362049, looked up just before its wrapper emailLayout.
     */
    public final TextInputEditText emailInput;

    /**
     * Found under ID 2131361900, the same ID used for the app bar in CollapsingProfileBinding.
     */
    public final AppBarLayout appBar;

    /**
     * Found under ID 2131363133, the final lookup; bind can return only after this lookup
     * succeeds.
     */
    public final Toolbar toolbar;

    /**
     * This field is not looked up: it receives the root itself, so content and getRoot() are the
     * same object in every instance bind creates.
     */
    public final ConstraintLayout content;

    /**
     * LinearLayout under ID 2131362015, looked up between appBar and collapsingToolbar.
     */
    public final LinearLayout container;

    public final TextInputLayout addressLayout;

    /**
     * Binding for the included child under ID 2131362830, built by SummaryRowsBinding.bind.
     */
    public final SummaryRowsBinding includedInfo;

    /**
     * Binding for the included child under ID 2131362390, built by HeaderBinding.bind, just as
     * panelSection is in CollapsingProfileBinding.
     */
    public final HeaderBinding includedPanel;

    /**
     * LinearLayout under ID 2131362829, the first lookup after the root cast.
     */
    public final LinearLayout extraRow;

    /**
     * LinearLayout under ID 2131363083.
     */
    public final LinearLayout footerRow;

    /**
     * The constructor is private, so bind is the only creator. The parameters follow the lookup
     * order, except content, which is placed after submitButton and receives the root again.
     */
    private ConstraintFormBinding(ConstraintLayout root2, TextView title2, CheckBox enableCheck2, AppBarLayout appBar2, LinearLayout container2, CollapsingToolbarLayout collapsingToolbar2, TextInputEditText emailInput2, TextInputLayout emailLayout2, CheckBox rememberCheck2, TextInputLayout passwordLayout2, CheckBox showPasswordCheck2, TextInputEditText passwordInput2, ImageView avatar2, HeaderBinding includedPanel2, ImageView banner2, CheckBox notifyCheck2, TextInputEditText phoneInput2, TextInputLayout phoneLayout2, CheckBox termsCheck2, TextInputEditText addressInput2, TextInputLayout addressLayout2, Button submitButton2, ConstraintLayout content2, LinearLayout extraRow2, SummaryRowsBinding includedInfo2, LinearLayout footerRow2, TextView statusText2, Toolbar toolbar2) {
        this.root = root2;
        this.title = title2;
        this.enableCheck = enableCheck2;
        this.appBar = appBar2;
        this.container = container2;
        this.collapsingToolbar = collapsingToolbar2;
        this.emailInput = emailInput2;
        this.emailLayout = emailLayout2;
        this.rememberCheck = rememberCheck2;
        this.passwordLayout = passwordLayout2;
        this.showPasswordCheck = showPasswordCheck2;
        this.passwordInput = passwordInput2;
        this.avatar = avatar2;
        this.includedPanel = includedPanel2;
        this.banner = banner2;
        this.notifyCheck = notifyCheck2;
        this.phoneInput = phoneInput2;
        this.phoneLayout = phoneLayout2;
        this.termsCheck = termsCheck2;
        this.addressInput = addressInput2;
        this.addressLayout = addressLayout2;
        this.submitButton = submitButton2;
        this.content = content2;
        this.extraRow = extraRow2;
        this.includedInfo = includedInfo2;
        this.footerRow = footerRow2;
        this.statusText = statusText2;
        this.toolbar = toolbar2;
    }

    /**
     * Returns the view that bind received, the same object as content.
     */
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * Inflates with no parent, so the root stays detached and the layout params written on it in
     * the layout file are not applied.
     */
    public static ConstraintFormBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    public static ConstraintFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the parent only supplies layout params here. The view is added
        // below when attachToParent is true, which requires a non-null parent.
        View root = inflater.inflate(2131558441, parent, false);
        if (attachToParent)
            parent.addView(root);
        // Both overloads end in bind, so inflated views pass the same checks as existing ones.
        return bind(root);
    }

    // Each required child is looked up in turn; i holds the ID reported if one is missing.
    public static ConstraintFormBinding bind(View view) {
        // With all twenty-six children present, bind returns at the toolbar lookup. If only
        // passwordInput is missing, for example, i was set to 2131362195 just before its lookup,
        // and that ID is reported.
        int i = 2131361882;
        TextView title = (TextView) ViewFinder.findChildViewById(view, 2131361882);
        if (title != null) {
            i = 2131361883;
            CheckBox enableCheck = (CheckBox) ViewFinder.findChildViewById(view, 2131361883);
            if (enableCheck != null) {
                i = 2131361900;
                AppBarLayout appBar = (AppBarLayout) ViewFinder.findChildViewById(view, 2131361900);
                if (appBar != null) {
                    i = 2131362015;
                    LinearLayout container = (LinearLayout) ViewFinder.findChildViewById(view, 2131362015);
                    if (container != null) {
                        i = 2131362037;
                        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) ViewFinder.findChildViewById(view, 2131362037);
                        if (collapsingToolbar != null) {
                            i = 2131362049;
                            TextInputEditText emailInput = (TextInputEditText) ViewFinder.findChildViewById(view, 2131362049);
                            if (emailInput != null) {
                                i = 2131362050;
                                TextInputLayout emailLayout = (TextInputLayout) ViewFinder.findChildViewById(view, 2131362050);
                                if (emailLayout != null) {
                                    i = 2131362054;
                                    CheckBox rememberCheck = (CheckBox) ViewFinder.findChildViewById(view, 2131362054);
                                    if (rememberCheck != null) {
                                        i = 2131362193;
                                        TextInputLayout passwordLayout = (TextInputLayout) ViewFinder.findChildViewById(view, 2131362193);
                                        if (passwordLayout != null) {
                                            i = 2131362194;
                                            CheckBox showPasswordCheck = (CheckBox) ViewFinder.findChildViewById(view, 2131362194);
                                            if (showPasswordCheck != null) {
                                                i = 2131362195;
                                                TextInputEditText passwordInput = (TextInputEditText) ViewFinder.findChildViewById(view, 2131362195);
                                                if (passwordInput != null) {
                                                    i = 2131362364;
                                                    ImageView avatar = (ImageView) ViewFinder.findChildViewById(view, 2131362364);
                                                    if (avatar != null) {
                                                        i = 2131362390;
                                                        // The included panel is fetched as a plain View and
                                                        // wrapped by HeaderBinding.bind; this null check
                                                        // covers only the include root.
                                                        View panelView = ViewFinder.findChildViewById(view, 2131362390);
                                                        if (panelView != null) {
                                                            // Built before the remaining lookups, so it is
                                                            // created even when a later child is missing and
                                                            // bind throws.
                                                            HeaderBinding includedPanel = HeaderBinding.bind(panelView);
                                                            i = 2131362502;
                                                            ImageView banner = (ImageView) ViewFinder.findChildViewById(view, 2131362502);
                                                            if (banner != null) {
                                                                i = 2131362668;
                                                                CheckBox notifyCheck = (CheckBox) ViewFinder.findChildViewById(view, 2131362668);
                                                                if (notifyCheck != null) {
                                                                    i = 2131362669;
                                                                    TextInputEditText phoneInput = (TextInputEditText) ViewFinder.findChildViewById(view, 2131362669);
                                                                    if (phoneInput != null) {
                                                                        i = 2131362670;
                                                                        TextInputLayout phoneLayout = (TextInputLayout) ViewFinder.findChildViewById(view, 2131362670);
                                                                        if (phoneLayout != null) {
                                                                            i = 2131362731;
                                                                            CheckBox termsCheck = (CheckBox) ViewFinder.findChildViewById(view, 2131362731);
                                                                            if (termsCheck != null) {
                                                                                i = 2131362732;
                                                                                TextInputEditText addressInput = (TextInputEditText) ViewFinder.findChildViewById(view, 2131362732);
                                                                                if (addressInput != null) {
                                                                                    i = 2131362736;
                                                                                    TextInputLayout addressLayout = (TextInputLayout) ViewFinder.findChildViewById(view, 2131362736);
                                                                                    if (addressLayout != null) {
                                                                                        i = 2131362826;
                                                                                        Button submitButton = (Button) ViewFinder.findChildViewById(view, 2131362826);
                                                                                        if (submitButton != null) {
                                                                                            // The cast happens here, after submitButton is found
                                                                                            // but before the last five lookups. A root of
                                                                                            // another type therefore throws ClassCastException
                                                                                            // even if one of those later children is missing.
                                                                                            ConstraintLayout constraintLayout = (ConstraintLayout) view;
                                                                                            i = 2131362829;
                                                                                            LinearLayout extraRow = (LinearLayout) ViewFinder.findChildViewById(view, 2131362829);
                                                                                            if (extraRow != null) {
                                                                                                i = 2131362830;
                                                                                                // Second included section; only its root is checked
                                                                                                // here before SummaryRowsBinding.bind wraps it.
                                                                                                View infoView = ViewFinder.findChildViewById(view, 2131362830);
                                                                                                if (infoView != null) {
                                                                                                    SummaryRowsBinding includedInfo = SummaryRowsBinding.bind(infoView);
                                                                                                    i = 2131363083;
                                                                                                    LinearLayout footerRow = (LinearLayout) ViewFinder.findChildViewById(view, 2131363083);
                                                                                                    if (footerRow != null) {
                                                                                                        i = 2131363127;
                                                                                                        TextView statusText = (TextView) ViewFinder.findChildViewById(view, 2131363127);
                                                                                                        if (statusText != null) {
                                                                                                            i = 2131363133;
                                                                                                            Toolbar toolbar = (Toolbar) ViewFinder.findChildViewById(view, 2131363133);
                                                                                                            if (toolbar != null) {
                                                                                                                // constraintLayout is passed twice, filling both
                                                                                                                // root and content.
                                                                                                                return new ConstraintFormBinding(constraintLayout, title, enableCheck, appBar, container, collapsingToolbar, emailInput, emailLayout, rememberCheck, passwordLayout, showPasswordCheck, passwordInput, avatar, includedPanel, banner, notifyCheck, phoneInput, phoneLayout, termsCheck, addressInput, addressLayout, submitButton, constraintLayout, extraRow, includedInfo, footerRow, statusText, toolbar);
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
                    }
                }
            }
        }
        // Reached when any lookup returns null. getResourceName turns i into the resource name
        // shown in the message, and throws Resources.NotFoundException instead for an unknown ID.
        String str = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(str));
    }
}
