package com.alravik.bonnie.userdata;

import com.alravik.samdroid.models.UserDataBase;

import java.util.Set;

/**
 * Told on the main thread when the signed-in user changes (see SubscriptionManager).
 */
public interface UserDataListener {

    /**
     * @param changes the user data that changed; empty when the user signed out
     */
    void onUserDataChanged(Set<UserDataBase> changes);
}
