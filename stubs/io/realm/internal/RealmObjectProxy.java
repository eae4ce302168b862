// Stand-in for Realm Java's io.realm.internal.RealmObjectProxy, the interface of its generated
// proxies. The in-memory io.realm stores the model objects themselves, so no model is ever a proxy
// and the models' constructors skip realm$injectObjectContext().
package io.realm.internal;

public interface RealmObjectProxy {

    /**
     * Realm's interface declares more than this one method.
     */
    void realm$injectObjectContext();
}
