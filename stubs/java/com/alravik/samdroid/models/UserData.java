// Stand-in for the app maker's sign-in library (not rebuilt): the signed-in account's data.
package com.alravik.samdroid.models;

/** The signed-in account, identified by its secondary account info (the email). */
public class UserData extends UserDataBase {

    private static final long serialVersionUID = 1L;

    private final String secondaryAccountInfo;

    public UserData(String secondaryAccountInfo) {
        this.secondaryAccountInfo = secondaryAccountInfo;
    }

    @Override
    public String getSecondaryAccountInfo() {
        return secondaryAccountInfo;
    }

    @Override
    public String toString() {
        return "UserData{secondaryAccountInfo=" + secondaryAccountInfo + "}";
    }
}
