package com.alravik.bonnie.models.config;

import java.io.Serializable;

/**
 * The sign-in settings: the sign-in host and this app's id there.
 */
public class Gup implements Serializable {
    public String hostname;
    public Uaid uaid;

    public static class Uaid implements Serializable {
        public String android;
    }
}
