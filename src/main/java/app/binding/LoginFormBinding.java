/*
 * Binds a form layout with an email input and its TextInputLayout, two buttons, a footer
 * LinearLayout and three included subtrees wrapped by ButtonPairBinding, LoadingBinding and
 * ButtonBarBinding. inflate inflates the layout, and bind resolves the eight children in a fixed
 * order, building each nested binding right after its root view is found. A missing child makes
 * bind throw with that child's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import util.ViewFinder;

public final class LoginFormBinding {
    private final LinearLayout rootView;
    public final Button cancelButton;
    public final ButtonPairBinding buttonRow;
    public final LoadingBinding titleBar;
    public final TextInputEditText emailInput;
    public final TextInputLayout emailLayout;
    public final Button submitButton;
    public final LinearLayout footerLayout;
    public final ButtonBarBinding footer;

    private LoginFormBinding(LinearLayout linearLayout, Button button, ButtonPairBinding buttonPairBinding, LoadingBinding loadingBinding, TextInputEditText textInputEditText, TextInputLayout textInputLayout, Button button2, LinearLayout linearLayout2, ButtonBarBinding buttonBarBinding) {
        this.rootView = linearLayout;
        this.cancelButton = button;
        this.buttonRow = buttonPairBinding;
        this.titleBar = loadingBinding;
        this.emailInput = textInputEditText;
        this.emailLayout = textInputLayout;
        this.submitButton = button2;
        this.footerLayout = linearLayout2;
        this.footer = buttonBarBinding;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Convenience overload with no parent: the root gets no layout parameters from a container and
     * is not attached.
     */
    public static LoginFormBinding inflate(LayoutInflater layoutInflater) {
        return LoginFormBinding.inflate(layoutInflater, null, false);
    }

    public static LoginFormBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing false here and calling addView separately keeps the attach decision in
        // attachToParent; a true flag with a null viewGroup fails on addView.
        View view = layoutInflater.inflate(2131558504, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return LoginFormBinding.bind(view);
    }

    public static LoginFormBinding bind(View view) {
        // For example, if the first button and the button row are found but the title bar is not,
        // id is 2131362489 and neither the input nor the footer is searched.
        int id = 2131361981;
        Button button = (Button)ViewFinder.findChildViewById(view, 2131361981);
        if (button != null) {
            id = 2131362286;
            // Included subtrees are looked up as plain Views and only then given to their own
            // binding classes.
            View buttonRowView = ViewFinder.findChildViewById(view, 2131362286);
            if (buttonRowView != null) {
                ButtonPairBinding buttonPairBinding = ButtonPairBinding.bind(buttonRowView);
                id = 2131362489;
                View titleBarView = ViewFinder.findChildViewById(view, 2131362489);
                if (titleBarView != null) {
                    LoadingBinding loadingBinding = LoadingBinding.bind(titleBarView);
                    id = 2131362840;
                    TextInputEditText textInputEditText = (TextInputEditText)ViewFinder.findChildViewById(view, 2131362840);
                    if (textInputEditText != null) {
                        id = 2131362841;
                        TextInputLayout textInputLayout = (TextInputLayout)ViewFinder.findChildViewById(view, 2131362841);
                        if (textInputLayout != null) {
                            id = 2131362845;
                            Button button2 = (Button)ViewFinder.findChildViewById(view, 2131362845);
                            if (button2 != null) {
                                id = 2131362846;
                                LinearLayout linearLayout = (LinearLayout)ViewFinder.findChildViewById(view, 2131362846);
                                if (linearLayout != null) {
                                    id = 2131362959;
                                    View footerView = ViewFinder.findChildViewById(view, 2131362959);
                                    if (footerView != null) {
                                        ButtonBarBinding buttonBarBinding = ButtonBarBinding.bind(footerView);
                                        // Arguments follow lookup order, with the root cast to
                                        // LinearLayout first; that cast runs only after all eight
                                        // lookups succeed.
                                        return new LoginFormBinding((LinearLayout)view, button, buttonPairBinding, loadingBinding, textInputEditText, textInputLayout, button2, linearLayout, buttonBarBinding);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the resource name of id identifies which one.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
