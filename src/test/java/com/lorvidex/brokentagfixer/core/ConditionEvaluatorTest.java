/*
 * Checks ConditionEvaluator's three-valued result over JSON condition arrays. An unknown type
 * stays UNKNOWN unless an and/or operand settles the outcome, and only the forge: and neoforge:
 * prefixes are read. A malformed entry is UNKNOWN, and RecipeJson.conditions is judged by the
 * neoforge:conditions key.
 */
package com.lorvidex.brokentagfixer.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonParser;
import com.google.gson.JsonObject;

import org.junit.jupiter.api.Test;

class ConditionEvaluatorTest {

    private static ConditionEvaluator.State evaluate(String conditions) {
        // Gson's parseString accepts the single quotes used in these strings.
        return ConditionEvaluator.evaluate(JsonParser.parseString(conditions).getAsJsonArray(), null);
    }

    private static final String UNKNOWN = "{'type': 'othermod:anything'}";

    @Test
    void unknownGivesWayOnlyToADecidingValue() {
        // In the top-level array a true after an unknown still gives UNKNOWN.
        assertEquals(ConditionEvaluator.State.UNKNOWN, evaluate("[" + UNKNOWN + ", {'type': 'true'}]"));
        assertEquals(ConditionEvaluator.State.TRUE,
                evaluate("[{'type': 'or', 'values': [" + UNKNOWN + ", {'type': 'true'}]}]"));
        // A false operand cannot settle an or, so the unknown remains.
        assertEquals(ConditionEvaluator.State.UNKNOWN,
                evaluate("[{'type': 'or', 'values': [" + UNKNOWN + ", {'type': 'false'}]}]"));
        assertEquals(ConditionEvaluator.State.FALSE,
                evaluate("[{'type': 'and', 'values': [" + UNKNOWN + ", {'type': 'false'}]}]"));
        // not keeps UNKNOWN as UNKNOWN.
        assertEquals(ConditionEvaluator.State.UNKNOWN, evaluate("[{'type': 'not', 'value': " + UNKNOWN + "}]"));
        assertEquals(ConditionEvaluator.State.TRUE, evaluate("[{'type': 'not', 'value': {'type': 'false'}}]"));
    }

    @Test
    void readsBothLoaderPrefixesAndNoOther() {
        assertEquals(ConditionEvaluator.State.FALSE, evaluate("[{'type': 'forge:false'}]"));
        assertEquals(ConditionEvaluator.State.FALSE, evaluate("[{'type': 'neoforge:false'}]"));
        assertEquals(ConditionEvaluator.State.UNKNOWN, evaluate("[{'type': 'fabric:false'}]"));
    }

    @Test
    void aMalformedEntryIsUnknown() {
        // Covers a bare string entry, a missing type, and a non-string modid.
        assertEquals(ConditionEvaluator.State.UNKNOWN, evaluate("['neoforge:true']"));
        assertEquals(ConditionEvaluator.State.UNKNOWN, evaluate("[{'value': true}]"));
        assertEquals(ConditionEvaluator.State.UNKNOWN, evaluate("[{'type': 'mod_loaded', 'modid': 3}]"));
    }

    @Test
    void multiLoaderRecipeIsJudgedByItsNeoForgeConditions() {
        JsonObject recipe = JsonParser.parseString("""
                {"fabric:load_conditions": [{"condition": "fabric:all_mods_loaded", "values": ["x"]}],
                 "conditions": [{"type": "forge:false"}],
                 "neoforge:conditions": [{"type": "neoforge:true"}],
                 "type": "minecraft:crafting_shapeless"}
                """).getAsJsonObject();
        // TRUE although "conditions" holds forge:false, so that key and the fabric key are not
        // read when neoforge:conditions is present.
        assertEquals(ConditionEvaluator.State.TRUE,
                ConditionEvaluator.evaluate(RecipeJson.conditions(recipe), null));
    }
}
