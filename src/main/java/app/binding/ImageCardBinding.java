/*
 * Binds the views of a product image card: a background image, two constraint areas, product image
 * and logo cards, download, shop and locked buttons, a status layout, a progress indicator, a
 * material detail card and an included button panel. inflate inflates the layout and passes its
 * root to bind, and bind can also be called on a root inflated elsewhere. bind looks each child up
 * by ID in a fixed order and constructs the binding only when all thirteen are present; otherwise
 * it throws with the name of the missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import util.ViewFinder;

public final class ImageCardBinding {
    private final ConstraintLayout rootView;
    public final ShapeableImageView backgroundImageView;
    public final ConstraintLayout topLayout;
    public final ImageButton downloadProductButton;
    public final ConstraintLayout bottomLayout;
    public final CardView productCardView;
    public final ImageView productImageView;
    public final LinearLayout statusLayout;
    public final CircularProgressIndicator loadingDownloadProductButton;
    public final ImageButton shopButton;
    public final CardView goVistaLogoCardView;
    public final ImageView goVistaProductImageView;
    public final MaterialCardView detailCard;
    public final ImageButton lockedProductButton;
    /**
     * Wraps the included panel found by the last lookup; its own children are resolved by
     * ButtonPanelBinding.bind.
     */
    public final ButtonPanelBinding unlockedProductDetailsView;

    /**
     * Only stores references; no checks are needed here because bind, its sole caller, has already
     * rejected every null.
     */
    private ImageCardBinding(ConstraintLayout constraintLayout, ShapeableImageView shapeableImageView, ConstraintLayout constraintLayout2, ImageButton imageButton, ConstraintLayout constraintLayout3, CardView cardView, ImageView imageView, LinearLayout linearLayout, CircularProgressIndicator circularProgressIndicator, ImageButton imageButton2, CardView cardView2, ImageView imageView2, MaterialCardView materialCardView, ImageButton imageButton3, ButtonPanelBinding buttonPanelBinding) {
        this.rootView = constraintLayout;
        this.backgroundImageView = shapeableImageView;
        this.topLayout = constraintLayout2;
        this.downloadProductButton = imageButton;
        this.bottomLayout = constraintLayout3;
        this.productCardView = cardView;
        this.productImageView = imageView;
        this.statusLayout = linearLayout;
        this.loadingDownloadProductButton = circularProgressIndicator;
        this.shopButton = imageButton2;
        this.goVistaLogoCardView = cardView2;
        this.goVistaProductImageView = imageView2;
        this.detailCard = materialCardView;
        this.lockedProductButton = imageButton3;
        this.unlockedProductDetailsView = buttonPanelBinding;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Callers passing attachToParent as true must pass a non-null viewGroup. Even when the flag is
     * false, the parent still supplies layout parameters during inflation.
     */
    public static ImageCardBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(2131558709, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return ImageCardBinding.bind(view);
    }

    /**
     * Lookups are nested, so the first null ends the chain. For example, if the progress indicator
     * is missing, id is 2131362485 at the throw and the later buttons and cards are never
     * searched.
     */
    public static ImageCardBinding bind(View view) {
        int id = 2131361923;
        ShapeableImageView shapeableImageView = (ShapeableImageView)ViewFinder.findChildViewById(view, 2131361923);
        if (shapeableImageView != null) {
            id = 2131362058;
            ConstraintLayout constraintLayout = (ConstraintLayout)ViewFinder.findChildViewById(view, 2131362058);
            if (constraintLayout != null) {
                id = 2131362156;
                ImageButton imageButton = (ImageButton)ViewFinder.findChildViewById(view, 2131362156);
                if (imageButton != null) {
                    // The root cast happens partway through the chain, after three successful
                    // lookups; a root that is not a ConstraintLayout fails here with
                    // ClassCastException.
                    ConstraintLayout rootLayout = (ConstraintLayout)view;
                    id = 2131362305;
                    CardView cardView = (CardView)ViewFinder.findChildViewById(view, 2131362305);
                    if (cardView != null) {
                        id = 2131362306;
                        ImageView imageView = (ImageView)ViewFinder.findChildViewById(view, 2131362306);
                        if (imageView != null) {
                            id = 2131362481;
                            LinearLayout linearLayout = (LinearLayout)ViewFinder.findChildViewById(view, 2131362481);
                            if (linearLayout != null) {
                                id = 2131362485;
                                CircularProgressIndicator circularProgressIndicator = (CircularProgressIndicator)ViewFinder.findChildViewById(view, 2131362485);
                                if (circularProgressIndicator != null) {
                                    id = 2131362499;
                                    ImageButton imageButton2 = (ImageButton)ViewFinder.findChildViewById(view, 2131362499);
                                    if (imageButton2 != null) {
                                        id = 2131362785;
                                        CardView cardView2 = (CardView)ViewFinder.findChildViewById(view, 2131362785);
                                        if (cardView2 != null) {
                                            id = 2131362789;
                                            ImageView imageView2 = (ImageView)ViewFinder.findChildViewById(view, 2131362789);
                                            if (imageView2 != null) {
                                                id = 2131362792;
                                                MaterialCardView materialCardView = (MaterialCardView)ViewFinder.findChildViewById(view, 2131362792);
                                                if (materialCardView != null) {
                                                    id = 2131362971;
                                                    ImageButton imageButton3 = (ImageButton)ViewFinder.findChildViewById(view, 2131362971);
                                                    if (imageButton3 != null) {
                                                        id = 2131363291;
                                                        // The included panel is fetched as a plain View and
                                                        // handed to ButtonPanelBinding.bind only after it is
                                                        // confirmed to exist.
                                                        View footerView = ViewFinder.findChildViewById(view, 2131363291);
                                                        if (footerView != null) {
                                                            ButtonPanelBinding buttonPanelBinding = ButtonPanelBinding.bind(footerView);
                                                            // rootLayout fills both the first and the fifth
                                                            // constructor slot, so bottomLayout and getRoot()
                                                            // return the same ConstraintLayout, while topLayout
                                                            // gets the constraint layout found by the second
                                                            // lookup.
                                                            return new ImageCardBinding(rootLayout, shapeableImageView, constraintLayout, imageButton, rootLayout, cardView, imageView, linearLayout, circularProgressIndicator, imageButton2, cardView2, imageView2, materialCardView, imageButton3, buttonPanelBinding);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any of the thirteen lookups returned null; the message resolves id to its
        // resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
