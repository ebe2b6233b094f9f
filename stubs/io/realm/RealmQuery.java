/*
 * Stand-in for Realm (in-memory, no native core): RealmQuery over one class of the in-memory store (Realm.where) or
 * over a managed RealmList's objects (RealmList.where). Conditions name Java fields (found by reflection) and are
 * joined as Realm joins them: AND by default, or() splits the conditions into alternatives (a.b.or().c means
 * (a AND b) OR c), not() negates the next condition. Integral numbers compare by value whatever their boxed type.
 * Results keep the store's insertion order; limit applies last.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class RealmQuery<E> {

    private final RealmStore store;
    private final Class<E> clazz;
    private final List<E> list;
    private final List<List<Predicate<Object>>> alternatives = new ArrayList<>();
    private boolean negateNext;
    private long limit = -1;

    /** A query over the class's table, or, when list is given, over that list's objects. */
    RealmQuery(RealmStore store, Class<E> clazz, List<E> list) {
        this.store = store;
        this.clazz = clazz;
        this.list = list;
        alternatives.add(new ArrayList<>());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, stored -> RealmStore.sameValue(stored, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, stored -> RealmStore.sameValue(stored, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, stored -> RealmStore.sameValue(stored, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return condition(fieldName, stored -> RealmStore.sameValue(stored, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return condition(fieldName, stored -> !RealmStore.sameValue(stored, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return condition(fieldName, stored -> !RealmStore.sameValue(stored, value));
    }

    /** An empty or null array matches nothing. */
    public RealmQuery<E> in(String fieldName, String[] values) {
        return condition(fieldName, stored -> {
            if (values != null) {
                for (String value : values) {
                    if (RealmStore.sameValue(stored, value)) {
                        return true;
                    }
                }
            }
            return false;
        });
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return condition(fieldName, stored -> stored != null);
    }

    /** A string, list, dictionary or byte array that holds something (null counts as empty). */
    public RealmQuery<E> isNotEmpty(String fieldName) {
        return condition(fieldName, stored -> {
            if (stored instanceof String) {
                return !((String) stored).isEmpty();
            }
            if (stored instanceof Collection) {
                return !((Collection<?>) stored).isEmpty();
            }
            if (stored instanceof Map) {
                return !((Map<?, ?>) stored).isEmpty();
            }
            if (stored instanceof byte[]) {
                return ((byte[]) stored).length > 0;
            }
            return false;
        });
    }

    public RealmQuery<E> not() {
        negateNext = true;
        return this;
    }

    public RealmQuery<E> or() {
        alternatives.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        // A limit of zero or below is stored as given and is never reached after the first match,
        // so every match is returned; Realm's limit throws IllegalArgumentException below 1.
        this.limit = limit;
        return this;
    }

    public long count() {
        return evaluate().size();
    }

    /** The largest value of a numeric field (Long for integral fields), or null when no object has one. */
    public Number max(String fieldName) {
        Number max = null;
        store.lock();
        try {
            for (E row : evaluate()) {
                Object value = RealmStore.fieldValue(row, fieldName);
                if (!(value instanceof Number)) {
                    continue;
                }
                Number number = RealmStore.isIntegral(value) ? (Number) ((Number) value).longValue() : (Number) value;
                if (max == null || RealmStore.compareValues(number, max) > 0) {
                    max = number;
                }
            }
        } finally {
            store.unlock();
        }
        return max;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(store, evaluate());
    }

    public E findFirst() {
        List<E> rows = evaluate();
        return rows.isEmpty() ? null : rows.get(0);
    }

    private RealmQuery<E> condition(String fieldName, Predicate<Object> test) {
        // A list query has no clazz, so an unknown field name fails only when a row is tested, and
        // never on an empty list; Realm rejects the name when the condition is added.
        if (clazz != null) {
            RealmStore.info(clazz).field(fieldName);
        }
        // The value's type is not checked against the field's type, so a mismatch simply never
        // matches, where Realm throws IllegalArgumentException.
        Predicate<Object> condition = row -> test.test(RealmStore.fieldValue(row, fieldName));
        if (negateNext) {
            condition = condition.negate();
            negateNext = false;
        }
        alternatives.get(alternatives.size() - 1).add(condition);
        return this;
    }

    @SuppressWarnings("unchecked")
    private List<E> evaluate() {
        List<E> matches = new ArrayList<>();
        store.lock();
        try {
            List<E> rows = list != null ? new ArrayList<>(list) : (List<E>) store.rows(clazz);
            for (E row : rows) {
                if (matches(row)) {
                    matches.add(row);
                    if (matches.size() == limit) {
                        break;
                    }
                }
            }
        } finally {
            store.unlock();
        }
        return matches;
    }

    private boolean matches(Object row) {
        for (List<Predicate<Object>> conditions : alternatives) {
            boolean all = true;
            for (Predicate<Object> condition : conditions) {
                if (!condition.test(row)) {
                    all = false;
                    break;
                }
            }
            if (all) {
                return true;
            }
        }
        return false;
    }
}
