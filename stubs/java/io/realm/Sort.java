// Stand-in for Realm's sort order enum.
package io.realm;

/** Sort order of a sorted query. */
public enum Sort {
    ASCENDING,
    DESCENDING
}
