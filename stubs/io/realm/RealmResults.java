// Stand-in for Realm Java's io.realm.RealmResults: a read-only, live List. Its rows are worked out
// again once the reading thread sees a change to the store (a commit, an import, a delete); an
// iterator walks the rows as they were when it was made. Results stay readable after their Realm
// is closed.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

public class RealmResults<E> extends AbstractList<E> {

    final Realm realm;
    final Class<E> clazz;
    private final Supplier<List<E>> source;
    private List<E> rows;
    private long version;

    RealmResults(Realm realm, Class<E> clazz, Supplier<List<E>> source) {
        this.realm = realm;
        this.clazz = clazz;
        this.source = source;
    }

    List<E> rows() {
        RealmStore store = realm.store;
        store.lock.lock();
        try {
            long seen = store.seen();
            if (rows == null || version != seen) {
                rows = source.get();
                version = seen;
            }
            return rows;
        } finally {
            store.lock.unlock();
        }
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return rows().iterator();
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(realm, clazz, () -> new ArrayList<>(rows()));
    }

    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return new RealmResults<>(realm, clazz, () -> RealmQuery.sorted(rows(), fieldName, sortOrder));
    }

    public E last() {
        List<E> all = rows();
        return all.get(all.size() - 1);
    }

    public boolean deleteAllFromRealm() {
        List<E> all = rows();
        for (E object : all) {
            ((RealmObject) object).deleteFromRealm();
        }
        return !all.isEmpty();
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        realm.store.addListener(realm, this, listener);
    }
}
