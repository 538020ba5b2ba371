// Stand-in for Realm's query results: a snapshot list of the matching rows.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

/** The rows a query matched, as a snapshot taken when the query ran. */
public class RealmResults<E extends RealmModel> extends ArrayList<E> {

    private static final long serialVersionUID = 1L;

    RealmResults(Collection<E> rows) {
        super(rows);
    }
}
