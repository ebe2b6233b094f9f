/*
 * Shows one tag in an explanation list as an icon chosen from the tag's key next to a text taken
 * from the tag. The static factory inflates the row. The generic bind casts the item to a tag and
 * hands it to bindTag, which picks the text and the icon.
 */
package eu.ixmero.kompass.view.holder;

import app.search.ui.BaseViewHolder;

import app.util.TrackFormatKt;

import app.ui.extensions.ImageViewUtils;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import eu.ixmero.kompass.R;
import eu.ixmero.kompass.model.db_models.TagDb;

public final class TagsExplanationHolder extends BaseViewHolder {
  @BindView(R.id.ivTag)
  ImageView ivTag;

  @BindView(R.id.tvText)
  TextView tvText;

  private TagsExplanationHolder(final View itemView) {
    super(itemView);
  }

  public static TagsExplanationHolder create(ViewGroup parent) {
    final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_explain, parent, false);

    return new TagsExplanationHolder(itemView);
  }

  @Override
  public void bind(Object item, int resourceId, int nestingIndex) {
    // The cast is unchecked, so an item that is not a TagDb throws ClassCastException.
    bindTag((TagDb) item, resourceId, nestingIndex);
  }

  public void bindTag(final TagDb tag, int resourceId, int nestingIndex) {
    // Order of preference: the tag's data (its name), then the tag's own description, then the
    // literal "No description". Example: data null and description "" gives "No description".
    String text;
    if (tag.getData() != null && !TextUtils.isEmpty(tag.getData())) {
      text = tag.getData();
    } else {
      if (TextUtils.isEmpty(tag.getDescription())) {
        text = "No description";
      } else {
        text = tag.getDescription();
      }
    }

    tvText.setText(text);

    // The icon resource is looked up from the key alone, so tags with the same key show the same
    // icon whatever their text.
    ImageViewUtils.setIcon(ivTag, TrackFormatKt.getTagIconRes(tag.getKey()));
  }
}
