/*
 * Shows a tour photo in a gallery card, loading the image from its URI and wiring the card's close
 * button to the holder's click handler.
 */
package app.search.ui;

import app.binding.GalleryCardBinding;

import app.ui.extensions.ViewExtensionsKt;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.bumptech.glide.Glide;

import eu.ixmero.kompass.R;
import eu.ixmero.kompass.model.TourPhoto;
import eu.ixmero.kompass.view.views.GalleryImageView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class PhotoViewHolder extends BaseViewHolder {
        /**
         * These views are taken from the binding once, so each bind reuses them and looks nothing
         * up.
         */
        GalleryCardBinding binding;
        ImageButton button;
        GalleryImageView image;
        public PhotoViewHolder(GalleryCardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            this.button = binding.closeButton;
            this.image = binding.galleryView;
        }


        public static PhotoViewHolder create(ViewGroup parent) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            // The layout is inflated with attachToParent set to false, so the parent does not get
            // the view at creation.
            GalleryCardBinding binding = GalleryCardBinding.inflate(layoutInflater, parent, false);
            return new PhotoViewHolder(binding);
        }

        @Override
        public void bind(Object item, int position, int keyCode) {
            bindPhoto((TourPhoto) item, position, keyCode);
        }


        /**
         * Any earlier request into the same view is replaced when Glide loads the new URI. The
         * image is cropped to fill the view and cross-faded in.
         */
        public void bindPhoto(TourPhoto tourPhoto, int position, int keyCode) {

            Glide.with(image)
                    .load(tourPhoto.getUri())
                    .transition(new DrawableTransitionOptions().crossFade())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(image);

            // The margin is reapplied on every bind.
            ViewExtensionsKt.setBottomMarginDimen(button, R.dimen.item_bottom_margin);
            button.setOnClickListener(this::onClick);
        }
    }
