package app.search.ui;

import android.view.View;

import app.cards.SearchResultClickListener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the list rows: the adapter calls bind with the item, its position and the item count.
 * Rows override it under one of its three names (bind, bindItem, bind2); each hands on to the
 * next, so the override runs whichever name it has.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(Object item, int position, int count) {
        bindItem(item, position, count);
    }

    public void bindItem(Object item, int position, int count) {
        bind2(item, position, count);
    }

    public void bind2(Object item, int position, int count) {
    }

    // A tap on the row (SearchLocationViewHolder, LocationResultViewHolder call onClick), reported
    // with the row's position to the listener its adapter set.

    private SearchResultClickListener clickListener;

    public void setClickListener(SearchResultClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void onClick(View view) {
        if (clickListener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
            clickListener.onSearchResultClick(view, getBindingAdapterPosition());
        }
    }
}
