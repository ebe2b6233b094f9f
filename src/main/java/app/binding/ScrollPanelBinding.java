/*
 * Binds a ScrollView-rooted panel with a title, an image and body text, and can inflate the scroll
 * panel layout itself. inflate creates the tree without attaching, adds it to parent only when
 * asked, then calls bind. bind checks the title, image and body text in that order and throws
 * naming the first id with no view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.R;
import util.ViewFinder;

public final class ScrollPanelBinding {
	private final ScrollView root;

	public final TextView bodyText;

	public final AppCompatImageView image;

	public final TextView titleText;

	private ScrollPanelBinding(@NonNull ScrollView rootView, @NonNull TextView titleText,
			@NonNull AppCompatImageView image, @NonNull TextView bodyText) {
		this.root = rootView;
		this.titleText = titleText;
		this.image = image;
		this.bodyText = bodyText;
	}

	@NonNull
	public ScrollView getRoot() {
		return root;
	}

	@NonNull
	public static ScrollPanelBinding bind(@NonNull View rootView) {
		// Each required view is looked up in turn; the id of the first missing one is reported.
		int id;
		missingId: {
			id = R.id.panelTitle;
			TextView titleText = (TextView) ViewFinder.find(rootView, id);
			if (titleText == null) {
				break missingId;
			}

			id = R.id.panelImage;
			// The image must be an AppCompatImageView, not just any ImageView, or the cast throws
			// ClassCastException.
			AppCompatImageView image = (AppCompatImageView) ViewFinder.find(rootView, id);
			if (image == null) {
				break missingId;
			}

			id = R.id.bodyText;
			TextView bodyText = (TextView) ViewFinder.find(rootView, id);
			if (bodyText == null) {
				break missingId;
			}

			return new ScrollPanelBinding((ScrollView) rootView, titleText, image, bodyText);
		}
		throw new NullPointerException("Missing required view with ID: ".concat(
				rootView.getResources().getResourceName(id)
				));
	}

	@NonNull
	public static ScrollPanelBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.scroll_panel, parent, false);
		// With attachToParent true a null parent throws NullPointerException at addView.
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}
}
