/*
 * Binds a panel made of a title, a progress bar and a RecyclerView list under a LinearLayout root.
 * bind looks up the title, then the progress bar, then the list, and throws on the first that
 * finds nothing. There is no inflate method, so callers pass an existing view, as
 * ScrollContentBinding does.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import util.ViewFinder;

public final class RecyclerPanelBinding {
	private final LinearLayout root;

	public final RecyclerView list;

	public final ProgressBar progress;

	public final TextView titleText;

	private RecyclerPanelBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
			@NonNull ProgressBar progress, @NonNull RecyclerView list) {
		this.root = rootView;
		this.titleText = titleText;
		this.progress = progress;
		this.list = list;
	}

	@NonNull
	public LinearLayout getRoot() {
		return root;
	}

	@NonNull
	public static RecyclerPanelBinding bind(@NonNull View rootView) {
		// Each required view is looked up in turn; the id of the first missing one is reported.
		int id;
		missingId: {
			id = R.id.recyclerTitle;
			TextView titleText = (TextView) ViewFinder.find(rootView, id);
			if (titleText == null) {
				break missingId;
			}

			id = R.id.progress;
			ProgressBar progress = (ProgressBar) ViewFinder.find(rootView, id);
			if (progress == null) {
				break missingId;
			}

			id = R.id.list;
			RecyclerView list = (RecyclerView) ViewFinder.find(rootView, id);
			if (list == null) {
				break missingId;
			}

			// The root must be a LinearLayout; another type throws ClassCastException even if all
			// three children were found.
			return new RecyclerPanelBinding((LinearLayout) rootView, titleText, progress, list);
		}
		throw new NullPointerException("Missing required view with ID: ".concat(
				rootView.getResources().getResourceName(id)
				));
	}
}
