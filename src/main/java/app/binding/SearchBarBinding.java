/*
 * Binds a search bar made of an edit text, an actions area and the container around them, under a
 * LinearLayout root. Callers use inflate, with or without a parent, to build the search bar layout
 * and bind it in one step, or call bind on an existing tree. bind checks container, actions and
 * input in that order and throws on the first missing id.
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

import app.R;
import util.ViewFinder;

public final class SearchBarBinding {
	private final LinearLayout root;

	public final LinearLayoutCompat container;

	public final LinearLayoutCompat actions;

	public final TextInputEditText input;

	private SearchBarBinding(@NonNull LinearLayout rootView,
			@NonNull LinearLayoutCompat container, @NonNull LinearLayoutCompat actions,
			@NonNull TextInputEditText input) {
		this.root = rootView;
		this.container = container;
		this.actions = actions;
		this.input = input;
	}

	@NonNull
	public LinearLayout getRoot() {
		return root;
	}

	@NonNull
	public static SearchBarBinding bind(@NonNull View rootView) {
		// Each required view is looked up in turn; the id of the first missing one is reported.
		int id;
		missingId: {
			id = R.id.searchContainer;
			LinearLayoutCompat container = (LinearLayoutCompat) ViewFinder.find(rootView, id);
			if (container == null) {
				break missingId;
			}

			id = R.id.searchActions;
			LinearLayoutCompat actions = (LinearLayoutCompat) ViewFinder.find(rootView, id);
			if (actions == null) {
				break missingId;
			}

			id = R.id.searchInput;
			TextInputEditText input = (TextInputEditText) ViewFinder.find(rootView, id);
			if (input == null) {
				break missingId;
			}

			return new SearchBarBinding((LinearLayout) rootView, container, actions, input);
		}
		throw new NullPointerException("Missing required view with ID: ".concat(
				rootView.getResources().getResourceName(id)
				));
	}

	@NonNull
	public static SearchBarBinding inflate(@NonNull LayoutInflater inflater) {
		// No parent means no parent-derived layout params and no attachment; the caller adds the
		// returned root where it belongs.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static SearchBarBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The inflater gets parent but false for attaching; addView below attaches only when
		// attachToParent is true, which then needs a non-null parent.
		View root = inflater.inflate(R.layout.search_bar, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}
}
