/*
 * Keeps the points of interest whose latitude and longitude fall inside the given map bounds and
 * emits them as one list before completing. Each subscription runs the filter over the whole input
 * list, keeping input order.
 */
package velvovo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import eu.ixmero.kompass.model.db_models.PoiDb;
import java.util.ArrayList;
import java.util.List;
import app.usecase.CompletableUseCase;

public class PoiBoundsFilter extends CompletableUseCase {


    public static final class FilterInput {
        private final List<PoiDb> items;
        private final LatLngBounds bounds;

        private FilterInput(List<PoiDb> items, LatLngBounds bounds) {
            this.items = items;
            this.bounds = bounds;
        }

        static List<PoiDb> getItems(FilterInput input) {
            return input.items;
        }

        static LatLngBounds getBounds(FilterInput input) {
            return input.bounds;
        }

        public static FilterInput of(List<PoiDb> items, LatLngBounds bounds) {
            return new FilterInput(items, bounds);
        }
    }

    private static void filterPois(FilterInput input, LatLng tmpLocation, ObservableEmitter emitter) {

        List<PoiDb> filteredItems = new ArrayList<>();
        //filtrira po mapi
        for (PoiDb n : FilterInput.getItems(input)) {

            // The LatLng passed in is overwritten for each item, so no new object is made per
            // item; its value holds only for this item's check.
            tmpLocation.setLatitude(n.getLat());
            tmpLocation.setLongitude(n.getLon());

            // A null bounds matches nothing, so the emitted list is then empty; an empty input
            // also yields an empty list.
            if (FilterInput.getBounds(input) != null && FilterInput.getBounds(input).contains(tmpLocation)) {
                filteredItems.add(n);
            }
        }
        emitter.onNext(filteredItems);
        emitter.onComplete();
    }

    @Override
    protected Observable createSource(Object a) {
        return createFilterSource((FilterInput)a);
    }

    protected Observable createFilterSource(FilterInput arg) {
        // one LatLng is reused for every bounds check
        final LatLng tmpLocation = new LatLng();
        return Observable.create(emitter -> {
            filterPois(arg, tmpLocation, emitter);
        });
    }
}
