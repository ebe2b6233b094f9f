/*
 * Base row holder that binds its fields through ButterKnife on construction and passes the
 * adapter's bind call down a chain of three overridable methods. It also forwards clicks, with the
 * row's current adapter position, to a listener that the adapter sets.
 */
package app.search.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.base.PresenterView;

/**
 * Base of the list rows: the adapter calls bind with the item, its position and the item count.
 * Rows override it under one of its three names (bind, bindItem, bind2); each hands on to the
 * next, so the override runs whichever name it has.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        // The ButterKnife-era rows get their @BindView fields filled by their _ViewBinding.
        butterknife.ButterKnife.bind(this, itemView);
    }

    public void bind(Object item, int position, int count) {
        bindItem(item, position, count);
    }

    public void bindItem(Object item, int position, int count) {
        bind2(item, position, count);
    }

    /**
     * End of the chain and empty, so a row that overrides none of the three names binds nothing.
     */
    public void bind2(Object item, int position, int count) {
    }

    private PresenterView listener;

    /**
     * The receiver of this row's clicks, set by the adapter.
     */
    public void setListener(PresenterView listener) {
        this.listener = listener;
    }

    /**
     * A click on the row (rows hand their click views' clicks to it): tells the listener the
     * row's position.
     */
    public void onClick(View view) {
        // Clicks arriving before setListener has been called are dropped instead of throwing.
        if (listener != null) {
            listener.onSearchResultClick(view, getBindingAdapterPosition());
        }
    }
}
