/*
 * Loads collection items for a list of ids from the user repository and hands them on through
 * ResolveItemsFunction. The resolution step matches each requested id against the loaded items and
 * fetches any id that was not loaded from the public repository, so the output follows the order
 * of the ids. Unmatched ids that cannot be fetched are dropped, so the output can be shorter than
 * the input.
 */
package evlarix;

import io.reactivex.SingleSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import eu.ixmero.kompass.model.db_models.CollectionItemDb;
import app.repository.PublicRepository;
import app.repository.UserRepository;
import app.usecase.UseCase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CollectionItemResolver extends UseCase {

    PublicRepository geoService;
    private UserRepository repository;

    public static abstract class ResolveArgs {

        static List<String> getIds(ResolveArgs a) { throw null; }
    }

    @Override
    protected Single createSource(Object a) {
        return fetchItems((ResolveArgs) a);
    }

    protected Single fetchItems(ResolveArgs args) {
        return repository.getCollectionItems(ResolveArgs.getIds(args))
                .flatMap(new ResolveItemsFunction(this, args));
    }

    CollectionItemResolver(UserRepository repo, PublicRepository geoService) {
        this.repository = repo;
        this.geoService = geoService;
    }

    /**
     * Public static entry that lets code outside this class run the private resolution for given
     * args and already loaded items.
     */
    public static SingleSource chainResolve(CollectionItemResolver resolver, ResolveArgs args, List filterResults) {
        return resolver.resolveItemsFor(args, filterResults);
    }

    private SingleSource resolveItemsFor(ResolveArgs args, List<CollectionItemDb> items) {
        List<String> ids = ResolveArgs.getIds(args);
        return createResolveSource(items, ids);
    }

    /**
     * Matching is case-insensitive and scans the items linearly for each id, taking the first item
     * that matches; for ids [a, B, c] and items [b, A] the result is [A, b, fetched c]. A repeated
     * id adds the same item twice.
     */
    private void resolveInto(List<CollectionItemDb> items, List<String> ids, SingleEmitter subscriber) {
        if (items.size() == ids.size()) {
            subscriber.onSuccess(items);
        }
        List<CollectionItemDb> resolvedItems = new ArrayList<>();
        for (String id : ids) {
            boolean matched = false;
            for (Iterator<CollectionItemDb> iterator = items.iterator(); iterator.hasNext(); ) {
                CollectionItemDb item = iterator.next();
                if (item.getId().equalsIgnoreCase(id)) {
                    resolvedItems.add(item);
                    matched = true;
                    break;
                }
            }
            if (!matched) {
                try {
                    // Fetches synchronously on the subscribing thread and uses only the first
                    // returned item; an empty result throws and lands in the catch, which skips
                    // that id.
                    CollectionItemDb item = (CollectionItemDb) ((List) geoService.fetchTourCollectionItems(id).blockingGet()).get(0);
                    item.setPointsFromGeoObject();
                    resolvedItems.add(item);
                } catch (Exception ex) {
                    // items that cannot be fetched are skipped
                }
            }
        }

        subscriber.onSuccess(resolvedItems);
    }

    private Single createResolveSource(List<CollectionItemDb> items, List<String> ids) {
        return Single.create(emitter -> {
            resolveInto(items, ids, emitter);
        });
    }

}
