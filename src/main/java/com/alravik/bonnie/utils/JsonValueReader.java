package com.alravik.bonnie.utils;

import com.google.gson.JsonElement;

/**
 * Reads a value from JSON by a dotted path of member names, such as "alert.text".
 */
public final class JsonValueReader {
    private JsonValueReader() {
    }

    /**
     * @return the string at the path, or null when the path leads nowhere or not to a string,
     * number or boolean
     */
    public static String readString(String path, JsonElement json) {
        if (path == null || json == null) {
            return null;
        }
        JsonElement value = json;
        for (String part : path.split("\\.")) {
            if (!value.isJsonObject()) {
                return null;
            }
            value = value.getAsJsonObject().get(part);
            if (value == null) {
                return null;
            }
        }
        return value.isJsonPrimitive() ? value.getAsString() : null;
    }
}
