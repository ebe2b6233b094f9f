/*
 * An RxJava Function object holding a resolver and its arguments, fixed at construction; apply
 * passes both, with the list it receives, to the static CollectionItemResolver.chainResolve and
 * returns that source unchanged.
 */
package evlarix;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * Hands the stored collection items to CollectionItemResolver, which completes them from the ids
 * asked for.
 */
final class ResolveItemsFunction implements Function<List, SingleSource> {

    private final CollectionItemResolver resolver;
    private final CollectionItemResolver.ResolveArgs args;

    ResolveItemsFunction(CollectionItemResolver resolver, CollectionItemResolver.ResolveArgs args) {
        this.resolver = resolver;
        this.args = args;
    }

    @Override
    public SingleSource apply(List items) {
        return CollectionItemResolver.chainResolve(resolver, args, items);
    }
}
