/*
 * Gives typed access to a card built around a circular progress indicator, with an image, a
 * button, three text views and three row layouts, all inside a ConstraintLayout root. bind
 * resolves ten child ids in sequence and either builds the holder or throws a NullPointerException
 * naming the first id that found no view. The class has no inflate method, so the view tree must
 * already exist, as it does when ScrollContentBinding passes it a child view.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import app.R;
import util.ViewFinder;

public final class ProgressCardBinding {
	private final ConstraintLayout root;

	public final ImageView image;

	public final ConstraintLayout layout;

	public final ImageButton button;

	public final LinearLayout firstRow;

	public final CircularProgressIndicator indicator;

	public final TextView titleText;

	public final TextView subtitleText;

	public final LinearLayout secondRow;

	public final LinearLayout thirdRow;

	public final TextView footerText;

	/**
	 * rootLayout is the same object as the root, passed twice to the constructor, so changes made
	 * through it act on the card's root view.
	 */
	public final ConstraintLayout rootLayout;

	private ProgressCardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
			@NonNull ConstraintLayout layout, @NonNull ImageButton button,
			@NonNull LinearLayout firstRow, @NonNull CircularProgressIndicator indicator,
			@NonNull TextView titleText, @NonNull TextView subtitleText,
			@NonNull LinearLayout secondRow, @NonNull LinearLayout thirdRow,
			@NonNull TextView footerText, @NonNull ConstraintLayout rootLayout) {
		this.root = rootView;
		this.image = image;
		this.layout = layout;
		this.button = button;
		this.firstRow = firstRow;
		this.indicator = indicator;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.secondRow = secondRow;
		this.thirdRow = thirdRow;
		this.footerText = footerText;
		this.rootLayout = rootLayout;
	}

	@NonNull
	public static ProgressCardBinding bind(@NonNull View rootView) {
		// Each required view is looked up in turn; the id of the first missing one is reported.
		int id;
		// The image, nested layout, button, first row and indicator are checked before the text
		// views and the later rows; with several ids missing, the earliest in this order is named.
		missingId: {
			id = R.id.cardImage;
			ImageView image = (ImageView) ViewFinder.find(rootView, id);
			if (image == null) {
				break missingId;
			}

			id = R.id.layout;
			ConstraintLayout layout = (ConstraintLayout) ViewFinder.find(rootView, id);
			if (layout == null) {
				break missingId;
			}

			id = R.id.button;
			ImageButton button = (ImageButton) ViewFinder.find(rootView, id);
			if (button == null) {
				break missingId;
			}

			id = R.id.firstRow;
			LinearLayout firstRow = (LinearLayout) ViewFinder.find(rootView, id);
			if (firstRow == null) {
				break missingId;
			}

			id = R.id.indicator;
			// The cast needs the Material CircularProgressIndicator under this id; a plain
			// progress bar there would throw ClassCastException instead of reaching the
			// missing-view message.
			CircularProgressIndicator indicator = (CircularProgressIndicator) ViewFinder.find(rootView, id);
			if (indicator == null) {
				break missingId;
			}

			id = R.id.titleText;
			TextView titleText = (TextView) ViewFinder.find(rootView, id);
			if (titleText == null) {
				break missingId;
			}

			id = R.id.subtitleText;
			TextView subtitleText = (TextView) ViewFinder.find(rootView, id);
			if (subtitleText == null) {
				break missingId;
			}

			id = R.id.secondRow;
			LinearLayout secondRow = (LinearLayout) ViewFinder.find(rootView, id);
			if (secondRow == null) {
				break missingId;
			}

			id = R.id.thirdRow;
			LinearLayout thirdRow = (LinearLayout) ViewFinder.find(rootView, id);
			if (thirdRow == null) {
				break missingId;
			}

			id = R.id.footerText;
			TextView footerText = (TextView) ViewFinder.find(rootView, id);
			if (footerText == null) {
				break missingId;
			}

			// rootView is cast twice, once for root and once for rootLayout; a root that is not a
			// ConstraintLayout throws ClassCastException here, after all ten lookups succeed.
			return new ProgressCardBinding((ConstraintLayout) rootView, image, layout, button,
					firstRow, indicator, titleText, subtitleText, secondRow, thirdRow, footerText,
					(ConstraintLayout) rootView);
		}
		throw new NullPointerException("Missing required view with ID: ".concat(
				rootView.getResources().getResourceName(id)
				));
	}
}
