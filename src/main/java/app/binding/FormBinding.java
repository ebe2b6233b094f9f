/*
 * Binds the activity_edit_profile layout to typed fields. The one-argument inflate delegates with
 * no parent and no attach. The three-argument form inflates and may add the root to parent, then
 * calls bind. bind casts the root to RelativeLayout, then looks up thirteen children in a fixed
 * order, wrapping two of them in CircleAvatarBinding and FrameToolbarBinding. The first null
 * lookup aborts with an exception naming its resource. Otherwise all fifteen fields are filled,
 * with container and the private root holding the same RelativeLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import eu.ixmero.kompass.R;

import util.ViewFinder;

public final class FormBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextInputEditText emailEditText;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TextInputEditText editText;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final ImageView formIcon;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final CircleAvatarBinding imageContainer;

  @NonNull
  public final LinearLayout overlayContainer;

  @NonNull
  public final TextInputLayout phoneLayout;

  @NonNull
  public final FrameToolbarBinding toolbarLayout;

  @NonNull
  public final ConstraintLayout actionLayout;

  @NonNull
  public final TextView topBar;

  @NonNull
  public final TextInputEditText valueEditText;

  /**
   * Private; parameters follow bind's lookup order rather than field declaration order, and each
   * argument is stored in the field of the same name.
   */
  private FormBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout container,
      @NonNull TextInputEditText emailEditText, @NonNull TextInputLayout emailLayout,
      @NonNull ImageView formIcon, @NonNull ImageView iconView,
      @NonNull CircleAvatarBinding imageContainer, @NonNull TextInputLayout inputLayout,
      @NonNull TextInputEditText editText, @NonNull LinearLayout overlayContainer,
      @NonNull TextInputLayout phoneLayout, @NonNull FrameToolbarBinding toolbarLayout,
      @NonNull ConstraintLayout actionLayout, @NonNull TextView topBar,
      @NonNull TextInputEditText valueEditText) {
    this.rootView = rootView;
    this.container = container;
    this.emailEditText = emailEditText;
    this.emailLayout = emailLayout;
    this.formIcon = formIcon;
    this.iconView = iconView;
    this.imageContainer = imageContainer;
    this.inputLayout = inputLayout;
    this.editText = editText;
    this.overlayContainer = overlayContainer;
    this.phoneLayout = phoneLayout;
    this.toolbarLayout = toolbarLayout;
    this.actionLayout = actionLayout;
    this.topBar = topBar;
    this.valueEditText = valueEditText;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent there is no container to resolve the root's layout attributes against,
    // and attachToParent is false, so addView is never reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates against parent without attaching so layout attributes resolve, then attaches
    // manually only on request.
    View root = inflater.inflate(R.layout.activity_edit_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out of this block with id set to the first missing view.
    missingId: {
      // Unlike in most other bindings here, the root cast happens before any lookup. A root that
      // is not a RelativeLayout therefore fails with ClassCastException before any ID is checked.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.emailEditText;
      TextInputEditText emailEditText = ViewFinder.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.emailLayout;
      TextInputLayout emailLayout = ViewFinder.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.formIcon;
      ImageView formIcon = ViewFinder.findChildViewById(rootView, id);
      if (formIcon == null) {
        break missingId;
      }

      id = R.id.iconView;
      ImageView iconView = ViewFinder.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      // Fetched as a plain View and wrapped by CircleAvatarBinding.bind; the imageContainer field
      // holds that wrapper, not the view itself.
      View imageContainer = ViewFinder.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }
      CircleAvatarBinding binding_imageContainer = CircleAvatarBinding.bind(imageContainer);

      id = R.id.inputLayout;
      TextInputLayout inputLayout = ViewFinder.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      // editText and inputLayout are looked up separately, so the field pairing is decided by
      // these IDs rather than by how the views are nested in the layout.
      id = R.id.editText;
      TextInputEditText editText = ViewFinder.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.overlayContainer;
      LinearLayout overlayContainer = ViewFinder.findChildViewById(rootView, id);
      if (overlayContainer == null) {
        break missingId;
      }

      id = R.id.phoneLayout;
      TextInputLayout phoneLayout = ViewFinder.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      // Also wrapped before being stored: the toolbarLayout field is the FrameToolbarBinding built
      // from this view.
      View toolbarLayout = ViewFinder.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      FrameToolbarBinding binding_toolbarLayout = FrameToolbarBinding.bind(toolbarLayout);

      id = R.id.actionLayout;
      ConstraintLayout actionLayout = ViewFinder.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.topBar;
      TextView topBar = ViewFinder.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.valueEditText;
      TextInputEditText valueEditText = ViewFinder.findChildViewById(rootView, id);
      if (valueEditText == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed; rootView and container are the same object
      // cast twice.
      return new FormBinding((RelativeLayout) rootView, container, emailEditText, emailLayout,
          formIcon, iconView, binding_imageContainer, inputLayout, editText, overlayContainer,
          phoneLayout, binding_toolbarLayout, actionLayout, topBar, valueEditText);
    }
    // Reached only through a break; id still holds the lookup that returned null, e.g.
    // R.id.phoneLayout if that view is absent, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
