/*
 * Binds a form of four numbered text inputs, the first three each paired with a text-input layout,
 * plus a container and a footer, under a LinearLayout root. inflate builds the text fields layout
 * and passes its root to bind. bind resolves ten ids in order and throws a NullPointerException
 * naming the first that finds no view, so every field of a returned holder is non-null.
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

public final class TextFieldsBinding {
	private final LinearLayout root;

	public final LinearLayoutCompat container;

	public final LinearLayoutCompat footer;

	public final TextInputEditText input;

	public final TextInputLayout inputLayout;

	public final TextInputEditText input1;

	public final TextInputLayout inputLayout1;

	public final TextInputEditText input2;

	public final TextInputLayout inputLayout2;

	public final TextInputEditText input3;

	private TextFieldsBinding(@NonNull LinearLayout rootView,
			@NonNull LinearLayoutCompat container, @NonNull TextInputEditText input,
			@NonNull TextInputLayout inputLayout, @NonNull TextInputEditText input1,
			@NonNull TextInputLayout inputLayout1, @NonNull TextInputEditText input2,
			@NonNull TextInputLayout inputLayout2, @NonNull TextInputEditText input3,
			@NonNull LinearLayoutCompat footer) {
		this.root = rootView;
		this.container = container;
		this.input = input;
		this.inputLayout = inputLayout;
		this.input1 = input1;
		this.inputLayout1 = inputLayout1;
		this.input2 = input2;
		this.inputLayout2 = inputLayout2;
		this.input3 = input3;
		this.footer = footer;
	}

	@NonNull
	public LinearLayout getRoot() {
		return root;
	}

	@NonNull
	public static TextFieldsBinding bind(@NonNull View rootView) {
		// Each required view is looked up in turn; the id of the first missing one is reported.
		int id;
		// Each edit text is looked up before its layout, e.g. input then input_layout, then input1
		// then input_layout1; if input1 and input_layout are both missing, the message names
		// input_layout because it comes first.
		missingId: {
			id = R.id.fieldsContainer;
			LinearLayoutCompat container = (LinearLayoutCompat) ViewFinder.find(rootView, id);
			if (container == null) {
				break missingId;
			}

			id = R.id.input;
			TextInputEditText input = (TextInputEditText) ViewFinder.find(rootView, id);
			if (input == null) {
				break missingId;
			}

			// The layout ids use underscores (input_layout, input_layout1, input_layout2) while
			// the fields are camel case; renaming one of these ids in the layout means changing
			// the matching line here.
			id = R.id.input_layout;
			TextInputLayout inputLayout = (TextInputLayout) ViewFinder.find(rootView, id);
			if (inputLayout == null) {
				break missingId;
			}

			id = R.id.input1;
			TextInputEditText input1 = (TextInputEditText) ViewFinder.find(rootView, id);
			if (input1 == null) {
				break missingId;
			}

			id = R.id.input_layout1;
			TextInputLayout inputLayout1 = (TextInputLayout) ViewFinder.find(rootView, id);
			if (inputLayout1 == null) {
				break missingId;
			}

			id = R.id.input2;
			TextInputEditText input2 = (TextInputEditText) ViewFinder.find(rootView, id);
			if (input2 == null) {
				break missingId;
			}

			id = R.id.input_layout2;
			TextInputLayout inputLayout2 = (TextInputLayout) ViewFinder.find(rootView, id);
			if (inputLayout2 == null) {
				break missingId;
			}

			id = R.id.input3;
			TextInputEditText input3 = (TextInputEditText) ViewFinder.find(rootView, id);
			if (input3 == null) {
				break missingId;
			}

			id = R.id.fieldsFooter;
			LinearLayoutCompat footer = (LinearLayoutCompat) ViewFinder.find(rootView, id);
			if (footer == null) {
				break missingId;
			}

			// A root other than a LinearLayout throws ClassCastException here, after all ten
			// lookups.
			return new TextFieldsBinding((LinearLayout) rootView, container, input, inputLayout,
					input1, inputLayout1, input2, inputLayout2, input3, footer);
		}
		throw new NullPointerException("Missing required view with ID: ".concat(
				rootView.getResources().getResourceName(id)
				));
	}

	@NonNull
	public static TextFieldsBinding inflate(@NonNull LayoutInflater inflater) {
		// Returns a detached root inflated without a parent, so no parent layout params are
		// applied.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static TextFieldsBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.text_fields, parent, false);
		// attachToParent true with a null parent throws NullPointerException at addView.
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}
}
