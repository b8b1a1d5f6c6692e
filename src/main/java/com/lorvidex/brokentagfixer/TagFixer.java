/*
 * Wires FixEngine into data loading. fixItemTags reads every recipe JSON, lists the ids of tags
 * outside the item registry, and computes a plan over the item tags that were just read. It logs
 * each decision and appends the plan's fills to the caller's tag map in place. It keeps the plan's
 * disabled recipes in a static field. dropDisabledRecipes reads only that field, so it removes
 * whatever the last fixItemTags call chose; before any call the field is the empty set and nothing
 * is removed.
 */
package com.lorvidex.brokentagfixer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.lorvidex.brokentagfixer.core.FixEngine;
import com.lorvidex.brokentagfixer.core.FixPlan;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagEntry;
import net.minecraft.tags.TagLoader;

/**
 * Joint le moteur au chargement des données : répare les balises d'objets quand elles sont lues,
 * puis retire les recettes que le plan désactive quand les recettes sont lues.
 */
public final class TagFixer {
    /** Les recettes que le dernier plan désactive, pour le chargement des recettes qui suit. */
    private static Set<String> recipesToDisable = Set.of();

    private TagFixer() {}

    /** Calcule le plan sur les balises d'objets lues et y ajoute ses remplissages. */
    public static void fixItemTags(ResourceManager resourceManager,
                                   Map<ResourceLocation, List<TagLoader.EntryWithSource>> itemTags) {
        // Triées par id : les mêmes données donnent le même plan à chaque chargement.
        Map<String, JsonObject> recipes = new TreeMap<>();
        // Keys come back as paths below the namespace, for example "recipe/tin_gear.json".
        for (Map.Entry<ResourceLocation, Resource> file
                : resourceManager.listResources("recipe", id -> id.getPath().endsWith(".json")).entrySet()) {
            String path = file.getKey().getPath();
            // Cuts the "recipe/" prefix and the ".json" suffix, so namespace "tinmod" with path
            // "recipe/tin_gear.json" gives "tinmod:tin_gear".
            String recipeId = file.getKey().getNamespace() + ":"
                    + path.substring("recipe/".length(), path.length() - ".json".length());
            try (Reader reader = file.getValue().openAsReader()) {
                JsonElement json = JsonParser.parseReader(reader);
                // Valid JSON that is not an object, such as "[1, 2]", is turned into a parse error
                // so it is logged and skipped like an unreadable file.
                if (!json.isJsonObject()) throw new JsonParseException("pas un objet JSON");
                recipes.put(recipeId, json.getAsJsonObject());
            } catch (IOException | JsonParseException e) {
                BrokenTagFixerMod.LOGGER.warn("[BrokenTagFixer] recette {} ignorée : {}", recipeId, e.getMessage());
            }
        }
        // Skips item tags and keeps every other tag file.
        List<ResourceLocation> otherTags = resourceManager.listResources("tags",
                id -> id.getPath().endsWith(".json") && !id.getPath().startsWith("tags/item/")).keySet().stream()
                .map(id -> {
                    // The registry folder is dropped along with "tags/": minecraft's
                    // "tags/block/mineable/pickaxe.json" becomes "block/mineable/pickaxe.json",
                    // then "minecraft:mineable/pickaxe".
                    String path = id.getPath().substring("tags/".length());
                    return ResourceLocation.parse(id.getNamespace() + ":"
                            + path.substring(path.indexOf('/') + 1, path.length() - ".json".length()));
                })
                .toList();

        // The context is built before the fills below are added, so the plan judges the tags as
        // read.
        FixPlan plan = FixEngine.compute(recipes, new LoadedTagContext(itemTags, otherTags));
        for (FixPlan.Decision d : plan.decisions()) {
            BrokenTagFixerMod.LOGGER.info("[BrokenTagFixer] {} {}{} {} confiance={} — {}", d.action(), d.tagId(),
                    d.recipeId() == null ? "" : " recette=" + d.recipeId(), d.items(),
                    String.format(Locale.ROOT, "%.2f", d.confidence()), d.detail());
        }
        // Fills run only after compute has finished reading itemTags. Item ids become element
        // entries and aliases become tag references.
        add(itemTags, plan.tagFills(), TagEntry::element);
        add(itemTags, plan.tagRefFills(), TagEntry::tag);
        // Replaces the previous plan's set rather than merging with it.
        recipesToDisable = plan.recipesToDisable();
    }

    /** Retire des recettes lues celles que le dernier plan désactive. */
    public static void dropDisabledRecipes(Map<ResourceLocation, JsonElement> recipes) {
        int before = recipes.size();
        // Removing through the key set edits the caller's map. Ids are compared in their "ns:path"
        // string form.
        recipes.keySet().removeIf(id -> recipesToDisable.contains(id.toString()));
        BrokenTagFixerMod.LOGGER.info("[BrokenTagFixer] {} recette(s) désactivée(s)", before - recipes.size());
    }

    private static void add(Map<ResourceLocation, List<TagLoader.EntryWithSource>> itemTags,
                            Map<String, ? extends Collection<String>> fills, Function<ResourceLocation, TagEntry> entry) {
        fills.forEach((tag, ids) -> {
            // Tags with no entries yet get a fresh list. An existing list is appended to in place,
            // so it must accept add, as the test's ArrayList does.
            List<TagLoader.EntryWithSource> entries =
                    itemTags.computeIfAbsent(ResourceLocation.parse(tag), k -> new ArrayList<>());
            for (String id : ids) {
                entries.add(new TagLoader.EntryWithSource(entry.apply(ResourceLocation.parse(id)), BrokenTagFixerMod.MOD_ID));
            }
        });
    }
}
