package com.alravik.bonnie.subscription;

import android.os.Handler;
import android.os.Looper;

import com.alravik.bonnie.userdata.UserDataListener;
import com.alravik.samdroid.models.UserDataBase;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Holds the signed-in user and tells listeners when it changes, so screens can re-check which
 * cards are locked.
 */
public final class SubscriptionManager {

    /**
     * Billing is not part of this app, so nobody has market access. No app code sets this; only a
     * test's own call (from this package) may set it to simulate a paid user.
     */
    static boolean marketAccess = false;

    /**
     * Read on OkHttp threads by NewsletterManager, written on the main thread.
     */
    private static volatile UserDataBase currentUser;

    /**
     * Copied on write, so a listener may remove itself while being told.
     */
    private static final Set<UserDataListener> listeners = new CopyOnWriteArraySet<>();

    private SubscriptionManager() {
    }

    /**
     * Returns the signed-in user, or null when nobody is signed in.
     */
    public static UserDataBase getCurrentUser() {
        return currentUser;
    }

    /**
     * Makes the given user current (null signs out) and tells every listener on the main thread.
     */
    public static void setCurrentUser(UserDataBase user) {
        currentUser = user;
        Set<UserDataBase> changes = new HashSet<>();
        if (user != null) {
            changes.add(user);
        }
        final Set<UserDataBase> changed = Collections.unmodifiableSet(changes);
        Runnable notify = new Runnable() {
            @Override
            public void run() {
                for (UserDataListener listener : listeners) {
                    listener.onUserDataChanged(changed);
                }
            }
        };
        // On the main thread the listeners are told at once; from elsewhere the call is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notify.run();
        } else {
            new Handler(Looper.getMainLooper()).post(notify);
        }
    }

    public static void addListener(UserDataListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(UserDataListener listener) {
        listeners.remove(listener);
    }

    /**
     * Whether the user may read paywalled cards. Always false in the app (see marketAccess).
     */
    public static boolean hasMarketAccess() {
        return marketAccess;
    }
}
