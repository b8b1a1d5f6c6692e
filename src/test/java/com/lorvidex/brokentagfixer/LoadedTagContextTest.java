/*
 * Checks that LoadedTagContext resolves item tags the way the game does: a missing required entry
 * fails the tag, optional ones are skipped, and a cycle fails. It also checks that tag references
 * are followed through nested tags.
 */
package com.lorvidex.brokentagfixer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagEntry;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.item.Item;
import org.junit.jupiter.api.Test;

class LoadedTagContextTest {

    private static LoadedTagContext context(Map<String, List<TagEntry>> tags) {
        // Registers ctx:apple in the shared static item registry on each call. ctx:missing is
        // never registered.
        Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse("ctx:apple"), new Item());
        Map<ResourceLocation, List<TagLoader.EntryWithSource>> itemTags = new HashMap<>();
        tags.forEach((id, entries) -> itemTags.put(ResourceLocation.parse(id),
                entries.stream().map(e -> new TagLoader.EntryWithSource(e, "test")).toList()));
        // t:blocks is the only known non-item tag.
        return new LoadedTagContext(itemTags, List.of(ResourceLocation.parse("t:blocks")));
    }

    private static ResourceLocation id(String id) {
        return ResourceLocation.parse(id);
    }

    @Test
    void buildsEachTagAsTheGameDoes() {
        LoadedTagContext ctx = context(Map.of(
                "t:required_missing", List.of(TagEntry.element(id("ctx:apple")), TagEntry.element(id("ctx:missing"))),
                "t:required_missing_tag", List.of(TagEntry.element(id("ctx:apple")), TagEntry.tag(id("t:none"))),
                "t:optional_missing", List.of(TagEntry.element(id("ctx:apple")), TagEntry.optionalElement(id("ctx:missing")),
                        TagEntry.optionalTag(id("t:none"))),
                "t:nested", List.of(TagEntry.tag(id("t:optional_missing"))),
                "t:cycle_a", List.of(TagEntry.element(id("ctx:apple")), TagEntry.tag(id("t:cycle_b"))),
                "t:cycle_b", List.of(TagEntry.tag(id("t:cycle_a")))));

        // One required missing element fails the whole tag, even though ctx:apple resolves.
        assertTrue(ctx.isItemTagEmpty("t:required_missing"));
        assertTrue(ctx.isItemTagEmpty("t:required_missing_tag"));
        // The optional missing element and the optional tag are skipped, leaving ctx:apple.
        assertFalse(ctx.isItemTagEmpty("t:optional_missing"));
        // A required tag entry inherits the items of the tag it names.
        assertFalse(ctx.isItemTagEmpty("t:nested"));
        // Whichever of the pair is built first meets the other still in the visiting set, gets
        // null for a required tag entry, and fails; the failure is cached, so both end up empty.
        assertTrue(ctx.isItemTagEmpty("t:cycle_a"));
        assertTrue(ctx.isItemTagEmpty("t:cycle_b"));
        // A tag that was never loaded has no built entry and counts as empty.
        assertTrue(ctx.isItemTagEmpty("t:absent"));
        // Only tags that built are indexed, so failed tags that list ctx:apple are missing here.
        assertEquals(Set.of("t:optional_missing", "t:nested"), ctx.tagsContainingItem("ctx:apple"));
        assertTrue(ctx.isNonItemTag("t:blocks"));
        assertFalse(ctx.isNonItemTag("t:nested"));
    }

    @Test
    void tagReferencesFollowsTheTagsItNames() {
        LoadedTagContext ctx = context(Map.of(
                "t:outer", List.of(TagEntry.tag(id("t:middle"))),
                "t:middle", List.of(TagEntry.optionalTag(id("t:inner")), TagEntry.tag(id("t:outer"))),
                "t:inner", List.of(TagEntry.element(id("ctx:apple")))));

        // outer reaches inner through middle's optional tag entry. The outer↔middle loop ends
        // because the seen set stops a revisit.
        assertTrue(ctx.tagReferences("t:outer", "t:inner"));
        // inner holds only an element, so there is no tag entry to follow.
        assertFalse(ctx.tagReferences("t:inner", "t:outer"));
    }
}
