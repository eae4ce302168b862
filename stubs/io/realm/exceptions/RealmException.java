// Stand-in for Realm Java's io.realm.exceptions.RealmException: thrown by the in-memory io.realm
// when JSON cannot be mapped onto a model.
package io.realm.exceptions;

public class RealmException extends RuntimeException {

    public RealmException(String detailMessage) {
        super(detailMessage);
    }

    public RealmException(String detailMessage, Throwable exception) {
        super(detailMessage, exception);
    }
}
