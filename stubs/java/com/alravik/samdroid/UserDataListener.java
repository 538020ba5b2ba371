// Stand-in for the app maker's sign-in library (not rebuilt): the sign-in result callback.
package com.alravik.samdroid;

import com.alravik.samdroid.models.UserData;

/** Receives the signed-in account, or an error. */
public interface UserDataListener {
    void onUserData(UserData userData);

    void onError();
}
