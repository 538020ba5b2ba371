package com.alravik.bonnie.resources;

/**
 * Looks up the app's strings.
 */
public interface StringResolver {
    String getString(int resId);
}
