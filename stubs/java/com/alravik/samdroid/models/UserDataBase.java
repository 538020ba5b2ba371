// Stand-in for the app maker's sign-in library (not rebuilt): base type of the account data.
package com.alravik.samdroid.models;

import java.io.Serializable;

/** Account data reported after sign-in. */
public abstract class UserDataBase implements Serializable {

    private static final long serialVersionUID = 1L;

    public abstract String getSecondaryAccountInfo();
}
