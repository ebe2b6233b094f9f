/*
 * Holds typed references to the seven required child views of a card whose root is a
 * ConstraintLayout, resolved once by bind so callers do not search the tree again. bind looks each
 * child up by id below the given root, casts it to its widget type, and either builds the holder
 * or throws a NullPointerException naming the first id that found nothing. The holder keeps the
 * views it was given and shares them with whoever holds the root, so it stays meaningful only
 * while that view tree is in use.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.R;
import util.ViewFinder;

public final class ActionCardBinding {
	private final ConstraintLayout root;

	public final ImageButton button;

	public final LinearLayout firstRow;

	public final LinearLayout secondRow;

	public final TextView subtitleText;

	public final View divider;

	public final ImageView icon;

	public final TextView titleText;

	private ActionCardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton button,
			@NonNull TextView titleText, @NonNull TextView subtitleText,
			@NonNull LinearLayout firstRow, @NonNull LinearLayout secondRow, @NonNull ImageView icon,
			@NonNull View divider) {
		this.root = rootView;
		this.button = button;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.firstRow = firstRow;
		this.secondRow = secondRow;
		this.icon = icon;
		this.divider = divider;
	}

	@NonNull
	public ConstraintLayout getRoot() {
		return root;
	}

	@NonNull
	public static ActionCardBinding bind(@NonNull View rootView) {
		// Each required view is looked up in turn; the id of the first missing one is reported.
		int id;
		// The labeled block lets any failed lookup jump straight to the throw below while id still
		// holds the id just tried; reaching the return means all seven lookups returned a view.
		missingId: {
			id = R.id.actionButton;
			ImageButton button = (ImageButton) ViewFinder.find(rootView, id);
			if (button == null) {
				break missingId;
			}

			id = R.id.actionTitle;
			TextView titleText = (TextView) ViewFinder.find(rootView, id);
			if (titleText == null) {
				break missingId;
			}

			id = R.id.actionSubtitle;
			TextView subtitleText = (TextView) ViewFinder.find(rootView, id);
			if (subtitleText == null) {
				break missingId;
			}

			id = R.id.actionFirstRow;
			LinearLayout firstRow = (LinearLayout) ViewFinder.find(rootView, id);
			if (firstRow == null) {
				break missingId;
			}

			id = R.id.actionSecondRow;
			LinearLayout secondRow = (LinearLayout) ViewFinder.find(rootView, id);
			if (secondRow == null) {
				break missingId;
			}

			id = R.id.icon;
			ImageView icon = (ImageView) ViewFinder.find(rootView, id);
			if (icon == null) {
				break missingId;
			}

			id = R.id.divider;
			View divider = ViewFinder.find(rootView, id);
			if (divider == null) {
				break missingId;
			}

			// The root cast throws ClassCastException if the given view is not a ConstraintLayout,
			// even when every child was found.
			return new ActionCardBinding((ConstraintLayout) rootView, button, titleText,
					subtitleText, firstRow, secondRow, icon, divider);
		}
		// Example: if both the title and the divider are absent, the message names actionTitle,
		// because lookups stop at the first null and the title is checked second.
		throw new NullPointerException("Missing required view with ID: ".concat(
				rootView.getResources().getResourceName(id)
				));
	}
}
