/*
 * Writes a small data pack to a temporary folder, registers items and sets the mod list. It then
 * runs fixItemTags on a hand-built item tag map and checks which entries were added. Finally it
 * passes an independent recipe map to dropDisabledRecipes. That removal depends on the static set
 * left by the fixItemTags call earlier in the same test.
 */
package com.lorvidex.brokentagfixer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagEntry;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.item.Item;
import net.neoforged.fml.ModList;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TagFixerTest {

    private static void write(Path root, String path, String json) throws IOException {
        // Everything goes under data/ below the root given to ResourceManager.
        Path file = root.resolve("data").resolve(path);
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
    }

    private static String uses(String tag, String conditions) {
        // The conditions text is pasted before "type", so a non-empty one must end with a comma.
        // An empty string gives a plain shapeless recipe with one tag ingredient.
        return "{" + conditions + "\"type\": \"minecraft:crafting_shapeless\", \"ingredients\": [{\"tag\": \"" + tag + "\"}]}";
    }

    @Test
    void fixesTheEmptyTagsThatRecipesNameAndDropsTheRecipesItCannotFix(@TempDir Path root) throws IOException {
        // forge:ingots/tin has no entries, but c:ingots/tin holds an item, so a tag reference fill
        // is expected.
        write(root, "tinmod/recipe/tin_gear.json", uses("forge:ingots/tin", ""));
        // A registered item matches the empty tag's name, so an element fill is expected.
        write(root, "ad_astra/recipe/venus_stairs.json", uses("forge:sandstone/venus_sandstone", ""));
        write(root, "zincmod/recipe/brass.json", uses("forge:dusts/zinc", ""));
        // A recipe switched off by neoforge:false must leave its tag untouched.
        write(root, "gemmod/recipe/ruby_block.json", uses("forge:gems/ruby", "\"neoforge:conditions\": [{\"type\": \"neoforge:false\"}],"));
        // An unknown condition type leaves the tag unfilled, yet the recipe stays.
        write(root, "oddmod/recipe/bronze_gear.json", uses("forge:gears/bronze", "\"neoforge:conditions\": [{\"type\": \"oddmod:weird\"}],"));
        // Nothing matches, so this is the one recipe expected to be disabled.
        write(root, "moon/recipe/unobtainium_plate.json", uses("forge:plates/unobtainium", ""));
        // Not an object, so it is logged and skipped.
        write(root, "moon/recipe/not_an_object.json", "[1, 2]");
        // The named tag exists only as a block tag, so it is not treated as an empty item tag.
        write(root, "blockmod/recipe/drill.json", uses("minecraft:mineable/pickaxe", ""));
        write(root, "minecraft/tags/block/mineable/pickaxe.json", "{\"values\": [\"minecraft:stone\"]}");
        for (String item : List.of("othermod:tin_ingot", "ad_astra:venus_sandstone", "zincmod:zinc_dust")) {
            Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse(item), new Item());
        }
        ModList.of(List.of("minecraft", "neoforge", BrokenTagFixerMod.MOD_ID));
        Map<ResourceLocation, List<TagLoader.EntryWithSource>> itemTags = new HashMap<>();
        // A mutable list, because the fixer may append to existing tags.
        itemTags.put(ResourceLocation.parse("c:ingots/tin"), new ArrayList<>(List.of(new TagLoader.EntryWithSource(
                TagEntry.element(ResourceLocation.parse("othermod:tin_ingot")), "othermod"))));

        TagFixer.fixItemTags(new ResourceManager(root), itemTags);

        assertEquals(List.of("#c:ingots/tin"), entries(itemTags, "forge:ingots/tin"));
        assertEquals(List.of("ad_astra:venus_sandstone"), entries(itemTags, "forge:sandstone/venus_sandstone"));
        assertEquals(List.of("zincmod:zinc_dust"), entries(itemTags, "forge:dusts/zinc"));
        assertFalse(itemTags.containsKey(ResourceLocation.parse("forge:gems/ruby")));
        assertFalse(itemTags.containsKey(ResourceLocation.parse("forge:gears/bronze")));
        // c:ingots/tin plus the three filled tags.
        assertEquals(4, itemTags.size());

        Map<ResourceLocation, JsonElement> recipes = new HashMap<>();
        for (String id : List.of("tinmod:tin_gear", "ad_astra:venus_stairs", "zincmod:brass", "gemmod:ruby_block",
                "oddmod:bronze_gear", "blockmod:drill", "moon:unobtainium_plate")) {
            recipes.put(ResourceLocation.parse(id), new JsonObject());
        }
        TagFixer.dropDisabledRecipes(recipes);
        // Seven recipes go in and only moon:unobtainium_plate is removed.
        assertEquals(6, recipes.size());
        assertFalse(recipes.containsKey(ResourceLocation.parse("moon:unobtainium_plate")));
    }

    /** Les entrées ajoutées à la balise, toutes marquées du mod. */
    private static List<String> entries(Map<ResourceLocation, List<TagLoader.EntryWithSource>> itemTags, String tag) {
        // Throws if the tag was never added. The source check holds only for tags whose whole list
        // came from the fixer.
        List<TagLoader.EntryWithSource> entries = itemTags.get(ResourceLocation.parse(tag));
        entries.forEach(e -> assertEquals(BrokenTagFixerMod.MOD_ID, e.source()));
        return entries.stream().map(e -> e.entry().toString()).toList();
    }
}
