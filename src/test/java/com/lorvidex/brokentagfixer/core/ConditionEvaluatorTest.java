package com.lorvidex.brokentagfixer.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonParser;
import com.google.gson.JsonObject;

import org.junit.jupiter.api.Test;

class ConditionEvaluatorTest {

    @Test
    void multiLoaderRecipeIsJudgedByItsNeoForgeConditions() {
        JsonObject recipe = JsonParser.parseString("""
                {"fabric:load_conditions": [{"condition": "fabric:all_mods_loaded", "values": ["x"]}],
                 "conditions": [{"type": "forge:false"}],
                 "neoforge:conditions": [{"type": "neoforge:true"}],
                 "type": "minecraft:crafting_shapeless"}
                """).getAsJsonObject();
        assertEquals(ConditionEvaluator.State.TRUE,
                ConditionEvaluator.evaluate(RecipeJson.conditions(recipe), null));
    }
}
