/*
 * Shows one location search result in a list row. The factory inflates the row layout and stores
 * the current query. Binding writes the result's name and an address line built from its
 * properties into two text views. It then bolds the parts of each that match the query. setQuery
 * swaps the query so the holder can be reused for a new search, and the next bind uses the new
 * value. Clicks anywhere on the row layout go to the holder's onClick.
 */
package eu.ixmero.kompass.view.holder;

import app.search.ui.BaseViewHolder;

import app.util.ViewUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import eu.ixmero.kompass.R;
import eu.ixmero.kompass.model.SearchLocationResult;

public final class LocationSearchHolder extends BaseViewHolder {
  @BindView(R.id.tvSearchName)
  TextView searchName;

  @BindView(R.id.layout_item_search_result)
  LinearLayout searchResultLayout;

  @BindView(R.id.tvAddress)
  TextView searchAddress;

  private String query;

  private LocationSearchHolder(final View itemView, String query) {
    super(itemView);

    this.query = query;
  }

  /**
   * Inflates with attachToRoot false, so the parent only supplies layout parameters and the row is
   * not added to it here.
   */
  public static LocationSearchHolder create(ViewGroup parent, String query) {
    final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result, parent, false);
    return new LocationSearchHolder(itemView, query);
  }

  @Override
  public void bind(Object item, int resourceId, int nestingIndex) {
    // The cast is unchecked, so an item that is not a LocationResult throws ClassCastException.
    bindResult((SearchLocationResult.LocationResult) item, resourceId, nestingIndex);
  }

  public void bindResult(final SearchLocationResult.LocationResult item, int resourceId, int nestingIndex) {
    final Context context = searchName.getContext();

    final String name = item.getProperties().getName();
    searchName.setText(name);

    // The address line depends on a Context, which comes from the bound name view.
    final String prefix = item.getProperties().getCountryCityAndOsmText(context);
    searchAddress.setText(prefix);

    // Highlighting runs after both texts are set and uses the same strings, so the bold ranges
    // line up with the displayed text.
    ViewUtils.highlightMatchBold(searchName, name, query);
    ViewUtils.highlightMatchBold(searchAddress, prefix, query);

    // The listener is set again on every bind, which replaces the one left by an earlier item on a
    // reused row.
    searchResultLayout.setOnClickListener(this::onClick);
  }

  public void setQuery(final String query) {
    this.query = query;
  }
}
