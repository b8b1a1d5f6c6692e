/*
 * Runs FixEngine.compute through a real LoadedTagContext over given item tags and one recipe per
 * named tag. It checks that an alias pointing back at the broken tag is refused and that scored
 * filling picks the matching form. It also checks the alias candidates TagAliases builds.
 */
package com.lorvidex.brokentagfixer.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvidex.brokentagfixer.LoadedTagContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagEntry;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.item.Item;
import org.junit.jupiter.api.Test;

class FixEngineTest {

    /** Un monde dont les balises d'objets sont données, et une recette par balise nommée. */
    private static FixPlan plan(Map<String, List<TagEntry>> tags, String recipeNamespace, String... usedTags) {
        // No non-item tags are passed, so every named tag is judged as an item tag.
        Map<ResourceLocation, List<TagLoader.EntryWithSource>> itemTags = new HashMap<>();
        tags.forEach((id, entries) -> itemTags.put(ResourceLocation.parse(id),
                entries.stream().map(e -> new TagLoader.EntryWithSource(e, "test")).toList()));
        Map<String, JsonObject> recipes = new HashMap<>();
        for (String tag : usedTags) {
            // The recipe id is the namespace plus the tag with ':' replaced by '_', for example
            // "alloy:forge_ingots/osmium".
            recipes.put(recipeNamespace + ":" + tag.replace(':', '_'),
                    JsonParser.parseString("{\"ingredient\": {\"tag\": \"" + tag + "\"}}").getAsJsonObject());
        }
        return FixEngine.compute(recipes, new LoadedTagContext(itemTags, List.of()));
    }

    private static TagEntry element(String id) {
        // Registers the item so the context finds it in the item registry.
        Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse(id), new Item());
        return TagEntry.element(ResourceLocation.parse(id));
    }

    @Test
    void refusesAnAliasThatReferencesTheBrokenTag() {
        // c:ingots/osmium names forge:ingots/osmium itself, so using it as an alias would loop
        // back into the broken tag.
        FixPlan plan = plan(Map.of(
                "forge:ingots/osmium", List.of(),
                "c:ingots/osmium", List.of(TagEntry.tag(ResourceLocation.parse("forge:ingots/osmium")),
                        element("alloy:osmium_alloy_bar"))), "alloy", "forge:ingots/osmium");

        assertTrue(plan.tagRefFills().isEmpty());
        assertEquals(List.of(FixPlan.Action.SUGGEST, FixPlan.Action.DISABLE),
                plan.decisions().stream().map(FixPlan.Decision::action).toList());
    }

    @Test
    void scoringFillsFromAnInclusiveThresholdAndPenalisesAnotherForm() {
        // Only the parent tag forge:dusts exists. The expected plan fills forge:dusts/copper with
        // the grit at confidence 0.8 and leaves out the ingot, which is a different form.
        FixPlan plan = plan(Map.of("forge:dusts", List.of(element("metal:copper_grit"), element("metal:copper_ingot"))),
                "metal", "forge:dusts/copper");

        assertEquals(List.of(FixPlan.Action.FILL_SCORED), plan.decisions().stream().map(FixPlan.Decision::action).toList());
        assertEquals(0.8, plan.decisions().get(0).confidence());
        assertEquals(List.of("metal:copper_grit"), new ArrayList<>(plan.tagFills().get("forge:dusts/copper")));
    }

    @Test
    void aliasesCoverTheOtherNamespaceInSingularAndPlural() {
        // forge becomes c, and the plural with "s" is appended.
        assertEquals(List.of("c:ingots/iron", "c:ingots/irons"), TagAliases.candidates("forge:ingots/iron"));
        // A final "y" also yields the "ies" plural.
        assertEquals(List.of("forge:crops/berry", "forge:crops/berrys", "forge:crops/berries"),
                TagAliases.candidates("c:crops/berry"));
        // From a plural the expected list is itself, then the "ies"→"y" form, then the forms with
        // "es" and with "s" cut.
        assertEquals(List.of("forge:crops/berries", "forge:crops/berry", "forge:crops/berri", "forge:crops/berrie"),
                TagAliases.candidates("c:crops/berries"));
        // Here "ves" gives the "fe" form first, then "f", then the forms with "es" and with "s"
        // cut.
        assertEquals(List.of("c:dyes/knives", "c:dyes/knife", "c:dyes/knif", "c:dyes/kniv", "c:dyes/knive"),
                TagAliases.candidates("forge:dyes/knives"));
        // Tags outside the forge and c namespaces get no aliases.
        assertEquals(List.of(), TagAliases.candidates("minecraft:planks"));
    }
}
