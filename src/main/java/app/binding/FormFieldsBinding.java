/*
 * Gives typed access to a three-field form (name, email and phone, each an edit text inside its
 * text-input layout) plus the container and footer around them, under a LinearLayout root. Callers
 * either inflate the form layout, which runs bind on the new root, or call bind on a tree that
 * already exists. bind resolves eight ids in a fixed order and throws on the first one that finds
 * no view, so a returned holder never has a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.R;
import util.ViewFinder;

public final class FormFieldsBinding {
	private final LinearLayout root;

	public final LinearLayoutCompat container;

	public final LinearLayoutCompat footer;

	public final TextInputEditText emailInput;

	public final TextInputLayout emailLayout;

	public final TextInputEditText nameInput;

	public final TextInputLayout nameLayout;

	public final TextInputEditText phoneInput;

	public final TextInputLayout phoneLayout;

	private FormFieldsBinding(@NonNull LinearLayout rootView,
			@NonNull LinearLayoutCompat container, @NonNull TextInputLayout nameLayout,
			@NonNull TextInputEditText nameInput, @NonNull TextInputEditText emailInput,
			@NonNull TextInputLayout emailLayout, @NonNull TextInputEditText phoneInput,
			@NonNull TextInputLayout phoneLayout, @NonNull LinearLayoutCompat footer) {
		this.root = rootView;
		this.container = container;
		this.nameLayout = nameLayout;
		this.nameInput = nameInput;
		this.emailInput = emailInput;
		this.emailLayout = emailLayout;
		this.phoneInput = phoneInput;
		this.phoneLayout = phoneLayout;
		this.footer = footer;
	}

	@NonNull
	public LinearLayout getRoot() {
		return root;
	}

	@NonNull
	public static FormFieldsBinding bind(@NonNull View rootView) {
		// Each required view is looked up in turn; the id of the first missing one is reported.
		int id;
		// Lookup order is container, name layout, name input, then email input before email
		// layout, then phone input before phone layout, then footer; that order, not the field
		// order, decides which id a failure message names.
		missingId: {
			id = R.id.container;
			// Each cast like this one throws ClassCastException if the view found under the id is
			// of another type; that failure is separate from the missing-view message below.
			LinearLayoutCompat container = (LinearLayoutCompat) ViewFinder.find(rootView, id);
			if (container == null) {
				break missingId;
			}

			id = R.id.nameLayout;
			TextInputLayout nameLayout = (TextInputLayout) ViewFinder.find(rootView, id);
			if (nameLayout == null) {
				break missingId;
			}

			id = R.id.nameInput;
			TextInputEditText nameInput = (TextInputEditText) ViewFinder.find(rootView, id);
			if (nameInput == null) {
				break missingId;
			}

			id = R.id.emailInput;
			TextInputEditText emailInput = (TextInputEditText) ViewFinder.find(rootView, id);
			if (emailInput == null) {
				break missingId;
			}

			id = R.id.emailLayout;
			TextInputLayout emailLayout = (TextInputLayout) ViewFinder.find(rootView, id);
			if (emailLayout == null) {
				break missingId;
			}

			id = R.id.phoneInput;
			TextInputEditText phoneInput = (TextInputEditText) ViewFinder.find(rootView, id);
			if (phoneInput == null) {
				break missingId;
			}

			id = R.id.phoneLayout;
			TextInputLayout phoneLayout = (TextInputLayout) ViewFinder.find(rootView, id);
			if (phoneLayout == null) {
				break missingId;
			}

			id = R.id.footer;
			LinearLayoutCompat footer = (LinearLayoutCompat) ViewFinder.find(rootView, id);
			if (footer == null) {
				break missingId;
			}

			return new FormFieldsBinding((LinearLayout) rootView, container, nameLayout, nameInput,
					emailInput, emailLayout, phoneInput, phoneLayout, footer);
		}
		throw new NullPointerException("Missing required view with ID: ".concat(
				rootView.getResources().getResourceName(id)
				));
	}

	@NonNull
	public static FormFieldsBinding inflate(@NonNull LayoutInflater inflater) {
		// The no-parent form inflates with no layout params taken from a parent and leaves the
		// root detached; the caller must add it to a hierarchy itself.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FormFieldsBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.form_fields, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}
}
