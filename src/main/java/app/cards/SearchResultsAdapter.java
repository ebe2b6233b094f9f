/*
 * Holds one mixed list: getItemViewType marks StartScreenProduct items as product rows and all
 * others as place rows, and createRowViewHolder builds the holder for that type. submitList copies
 * what it gets, and setItems, updateItems and clear all go through it, so each replaces and
 * redraws the whole list. The listener reaches each holder when it is made and again on every
 * bind, so one set later reaches old rows at their next bind.
 */
package app.cards;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.base.PresenterView;
import app.search.ui.BaseViewHolder;
import app.search.ui.LocationResultViewHolder;
import app.ui.products.ProductViewHolder;

import eu.ixmero.kompass.model.SearchLocationResult;
import eu.ixmero.kompass.model.StartScreenProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain list of results. Its own rows are the places of a place search (the query in bold, a
 * click goes to the listener) and the start screen's products; subclasses make their own rows in
 * createRowViewHolder (or createItemViewHolder).
 */
public class SearchResultsAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_LOCATION = 0;
    private static final int TYPE_PRODUCT = 1;

    protected List<Object> dataSet = new ArrayList<>();
    private String query = "";
    private PresenterView listener;

    /**
     * Replaces the items (null for none) and redraws the list.
     */
    public void submitList(List<?> items) {
        // Copies the list, so later changes to the caller's list do not reach the adapter until
        // the next submit; null gives an empty list.
        dataSet = items == null ? new ArrayList<>() : new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public void setItems(List<?> items) {
        submitList(items);
    }

    public void updateItems(List<?> items) {
        submitList(items);
    }

    /**
     * Returns the adapter's own list, not a copy; the next submitList replaces it rather than
     * changing it.
     */
    public List<?> getItems() {
        return dataSet;
    }

    public void clear() {
        submitList(null);
    }

    /**
     * The text searched for, shown in bold in the place rows.
     */
    public void setQuery(String query) {
        // Only stored, with no redraw: rows already drawn show the new query after their next
        // bind.
        this.query = query == null ? "" : query;
    }

    public void setListener(PresenterView listener) {
        this.listener = listener;
    }

    /**
     * The top place found, or null when the list holds none.
     */
    public SearchLocationResult.LocationResult getFirstResult() {
        // Looks only at position 0, so a product first in the list gives null even if places
        // follow it.
        return !dataSet.isEmpty() && dataSet.get(0) instanceof SearchLocationResult.LocationResult
                ? (SearchLocationResult.LocationResult) dataSet.get(0) : null;
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is not a StartScreenProduct, whatever its type, is given a place row.
        return dataSet.get(position) instanceof StartScreenProduct ? TYPE_PRODUCT : TYPE_LOCATION;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder holder = createItemViewHolder(parent, viewType);
        holder.setListener(listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Set before bind so the row draws with the current query.
        if (holder instanceof LocationResultViewHolder) {
            ((LocationResultViewHolder) holder).setQuery(query);
        }
        holder.setListener(listener);
        holder.bind(dataSet.get(position), position, getItemCount());
    }

    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createRowViewHolder(parent, viewType);
    }

    protected BaseViewHolder createRowViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_PRODUCT) {
            return ProductViewHolder.Companion.create(parent);
        }
        return LocationResultViewHolder.create(parent, query);
    }
}
