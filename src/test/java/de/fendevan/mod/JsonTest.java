/*
 * Checks Json parsing and the rules by which ApiClient.Result reads ok, strings and flags from a
 * parsed answer.
 */
package de.fendevan.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class JsonTest {
    @Test
    void objectsRoundTripAndOtherBodiesThrow() {
        Map<String, Object> answer = Map.of("ok", true, "events", List.of(Map.of("key", "e1", "title", "Leihe")));
        // The answer holds no numbers, since Gson reads JSON numbers into a Map as Double, which
        // would not equal an Integer.
        assertEquals(answer, Json.object(Json.stringify(answer)));
        // An empty body and null parse to null and hit Json's own check; an array and a cut-off
        // object make Gson throw.
        for (String body : new String[] {"", "null", "[1]", "{\"ok\":"}) {
            assertThrows(Exception.class, () -> Json.object(body), body);
        }
    }

    @Test
    void resultRules() {
        assertTrue(new ApiClient.Result(200, "", Map.of()).ok());
        // A 200 answer stays ok when ok is missing or a string; ok false or status 500 make it not
        // ok.
        assertTrue(new ApiClient.Result(200, "", Map.of("ok", "no")).ok());
        assertFalse(new ApiClient.Result(200, "", Map.of("ok", false)).ok());
        assertFalse(new ApiClient.Result(500, "", Map.of("ok", true)).ok());

        ApiClient.Result result = new ApiClient.Result(200, "", Map.of("message", " ", "error", "kaputt", "flag", false, "yes", "YES", "other", "x"));
        assertEquals("kaputt", result.str("missing", "message", "error"));
        assertEquals("", result.str("missing", "message"));
        // flag holds false and decides; "x" in other is passed over, so YES in yes gives true, and
        // nothing usable gives false.
        assertFalse(result.bool("flag", "yes"));
        assertTrue(result.bool("other", "yes"));
        assertFalse(result.bool("other", "missing"));
    }
}
