/*
 * Shows a location search result as a title and subtitle, with the current query marked bold in
 * both texts.
 */
package app.search.ui;

import app.binding.TextPairBinding;

import app.util.ViewUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import eu.ixmero.kompass.model.SearchLocationResult;

public final class LocationResultViewHolder extends BaseViewHolder {
        private TextPairBinding binding;
        /**
         * The query is read only in bindLocation, so a new value shows only on rows bound after it
         * is set.
         */
        private String query;
        private LocationResultViewHolder(
                TextPairBinding binding,
                String query) {
            super(binding.getRoot());
            this.binding = binding;
            this.query = query;
        }


        public static LocationResultViewHolder create(ViewGroup parent, String query) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            TextPairBinding binding = TextPairBinding.inflate(layoutInflater, parent, false);
            return new LocationResultViewHolder(binding, query);
        }



        @Override
        public void bind(Object item, int position, int keyCode) {
            // A non-LocationResult item fails this cast with ClassCastException.
            bindLocation((SearchLocationResult.LocationResult) item, position, keyCode);
        }


        /**
         * The text is set first, and then highlightMatchBold receives the same string together
         * with the query.
         */
        public void bindLocation(SearchLocationResult.LocationResult location, int position, int keyCode) {
            Context context = binding.subtitleText.getContext();
            String name = location.getProperties().getName();
            this.binding.titleText.setText(name);
            String countryCityAndOsmText = location.getProperties().getCountryCityAndOsmText(context);
            this.binding.subtitleText.setText(countryCityAndOsmText);
            ViewUtils.highlightMatchBold(binding.titleText, name, this.query);
            ViewUtils.highlightMatchBold(binding.subtitleText, countryCityAndOsmText, this.query);
            // The listener is attached to the content layout, not to the whole item view.
            this.binding.contentLayout.setOnClickListener(this::onClick);
        }


        /**
         * Rows already on screen keep their old highlighting until they are bound again.
         */
        public void setQuery(String query) {
            this.query = query;
        }
    }
