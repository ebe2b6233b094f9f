/*
 * Binds the single thumbnail image of a LinearLayout-rooted item, either from an existing view via
 * bind or by inflating the thumbnail layout first. bind throws a NullPointerException naming the
 * thumbnail image id when that view is absent, so a returned holder always has its image.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.R;
import util.ViewFinder;

public final class ThumbnailItemBinding {
	private final LinearLayout root;

	public final ImageView image;

	private ThumbnailItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView image) {
		this.root = rootView;
		this.image = image;
	}

	@NonNull
	public LinearLayout getRoot() {
		return root;
	}

	@NonNull
	public static ThumbnailItemBinding bind(@NonNull View rootView) {
		// Each required view is looked up in turn; the id of the first missing one is reported.
		int id;
		missingId: {
			id = R.id.thumbnailImage;
			ImageView image = (ImageView) ViewFinder.find(rootView, id);
			if (image == null) {
				break missingId;
			}

			return new ThumbnailItemBinding((LinearLayout) rootView, image);
		}
		throw new NullPointerException("Missing required view with ID: ".concat(
				rootView.getResources().getResourceName(id)
				));
	}

	@NonNull
	public static ThumbnailItemBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Inflating against parent without attaching lets its layout params apply; the parent must
		// be non-null when attachToParent is true, since addView is then called on it.
		View root = inflater.inflate(R.layout.thumbnail_item, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}
}
