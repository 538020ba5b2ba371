// Stand-in for Realm's list of linked objects: a plain in-memory list.
package io.realm;

import java.util.ArrayList;

/** A list of stored objects held by another stored object. */
public class RealmList<E extends RealmModel> extends ArrayList<E> {

    private static final long serialVersionUID = 1L;

    /** Creates an empty list. */
    public RealmList() {
        super();
    }
}
