/*
 * Assigns the tag holder's icon and text views from the row and sets them to null on unbind. A
 * missing or mistyped view fails at construction. A second unbind throws IllegalStateException
 * because the target reference is cleared before the fields.
 */
package eu.ixmero.kompass.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.ixmero.kompass.R;

import butterknife.internal.Utils;
public final class TagsExplanationHolder_ViewBinding implements Unbinder {
  private TagsExplanationHolder target;

  public TagsExplanationHolder_ViewBinding(final TagsExplanationHolder target, View source) {
    this.target = target;

    target.ivTag = Utils.findRequiredViewAsType(source, R.id.ivTag, "field 'ivTag'", ImageView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
  }

  @Override
  public void unbind() {
    TagsExplanationHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTag = null;
    target.tvText = null;
  }
}
