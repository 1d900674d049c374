package de.fendevan.mod;

import com.google.gson.Gson;

import java.util.Map;

/**
 * JSON for the service's requests and answers, on the Gson that the game ships.
 */
final class Json {
    private static final Gson GSON = new Gson();

    private Json() {}

    static String stringify(Map<String, Object> value) {
        return GSON.toJson(value);
    }

    /**
     * Nested objects come back as maps, arrays as lists and true/false as Boolean. A body that is
     * not a JSON object throws, and the callers treat that as an answer without data.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> object(String text) {
        Map<String, Object> value = GSON.fromJson(text, Map.class);
        if (value == null) {
            throw new IllegalArgumentException("Kein JSON-Objekt");
        }
        return value;
    }
}
