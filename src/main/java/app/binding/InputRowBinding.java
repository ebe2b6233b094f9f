/*
 * Binds one input row: a text-input layout with its edit text, an action area, and the container
 * around them, under a LinearLayout root. inflate builds the row layout, attaches it only if
 * asked, and passes the root to bind. bind finds the four views in order and throws naming the
 * first missing id.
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

public final class InputRowBinding {
	private final LinearLayout root;

	public final LinearLayoutCompat container;

	public final LinearLayoutCompat action;

	public final TextInputEditText input;

	public final TextInputLayout inputLayout;

	private InputRowBinding(@NonNull LinearLayout rootView,
			@NonNull LinearLayoutCompat container, @NonNull TextInputEditText input,
			@NonNull LinearLayoutCompat action, @NonNull TextInputLayout inputLayout) {
		this.root = rootView;
		this.container = container;
		this.input = input;
		this.action = action;
		this.inputLayout = inputLayout;
	}

	@NonNull
	public LinearLayout getRoot() {
		return root;
	}

	@NonNull
	public static InputRowBinding bind(@NonNull View rootView) {
		// Each required view is looked up in turn; the id of the first missing one is reported.
		int id;
		// The input is looked up before the action area and before its own layout; with several
		// ids missing, the earliest in this sequence is the one reported.
		missingId: {
			id = R.id.rowContainer;
			LinearLayoutCompat container = (LinearLayoutCompat) ViewFinder.find(rootView, id);
			if (container == null) {
				break missingId;
			}

			id = R.id.rowInput;
			TextInputEditText input = (TextInputEditText) ViewFinder.find(rootView, id);
			if (input == null) {
				break missingId;
			}

			id = R.id.action;
			LinearLayoutCompat action = (LinearLayoutCompat) ViewFinder.find(rootView, id);
			if (action == null) {
				break missingId;
			}

			id = R.id.rowInputLayout;
			TextInputLayout inputLayout = (TextInputLayout) ViewFinder.find(rootView, id);
			if (inputLayout == null) {
				break missingId;
			}

			return new InputRowBinding((LinearLayout) rootView, container, input, action,
					inputLayout);
		}
		throw new NullPointerException("Missing required view with ID: ".concat(
				rootView.getResources().getResourceName(id)
				));
	}

	@NonNull
	public static InputRowBinding inflate(@NonNull LayoutInflater inflater) {
		// Calls the three-argument form with a null parent and false, so the root comes back
		// unattached and without parent-derived layout params.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static InputRowBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// attachToParent true requires a non-null parent, since addView is called on it directly.
		View root = inflater.inflate(R.layout.input_row, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}
}
