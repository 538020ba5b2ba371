package com.alravik.bonnie.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

/**
 * Reads a value from JSON by a dotted path, such as "alert.items.0.text": each part is a member
 * name, or an index in an array.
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
            if (value.isJsonObject()) {
                value = value.getAsJsonObject().get(part);
            } else if (value.isJsonArray() && part.matches("\\d+") && Integer.parseInt(part) < ((JsonArray) value).size()) {
                value = ((JsonArray) value).get(Integer.parseInt(part));
            } else {
                return null;
            }
            if (value == null) {
                return null;
            }
        }
        return value.isJsonPrimitive() ? value.getAsString() : null;
    }
}
