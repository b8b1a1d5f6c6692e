package com.lorvidex.brokentagfixer.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Analyse les recettes sérialisées : ids de balises référencés, contexte d'indices
 * pour le scoring, conditions.
 * <p>
 * Les balises arrivent de différentes façons selon le type de recette ({@code tag},
 * {@code ingredient.tag}, {@code key.X.tag}, listes {@code ingredients}, …) donc on
 * parcourt tout l'objet, en sautant les clés de conditions.
 */
public final class RecipeJson {

    private RecipeJson() {}

    /** Ids de balises d'objets référencés par l'arbre d'une recette (normalisés avec {@code minecraft:}). */
    public static Set<String> referencedItemTags(JsonObject recipe) {
        Set<String> out = new LinkedHashSet<>();
        collectTags(recipe, out);
        return out;
    }

    /**
     * Recurses through every object and array member; primitives end the walk.
     */
    private static void collectTags(JsonElement el, Set<String> out) {
        if (el.isJsonObject()) {
            JsonObject obj = el.getAsJsonObject();
            // Only a string tag field is read here; an object or array under tag is still walked
            // by the loop below.
            JsonElement tag = obj.get("tag");
            if (tag != null && tag.isJsonPrimitive() && tag.getAsJsonPrimitive().isString()) {
                out.add(normalize(tag.getAsString()));
            }
            // Condition subtrees are skipped at every depth, so a tag named only inside conditions
            // is never reported as referenced.
            for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
                if (isConditionKey(e.getKey())) continue; // conditions gérées ailleurs
                collectTags(e.getValue(), out);
            }
        } else if (el.isJsonArray()) {
            for (JsonElement child : el.getAsJsonArray()) collectTags(child, out);
        }
    }

    /**
     * Construit le contexte d'indices pour {@code recipeId}.
     * Indices : l'espace de noms de la recette et les tokens de chaque identifiant
     * d'objet trouvé n'importe où dans l'arbre de la recette (champs {@code item}/{@code id}/{@code name}).
     */
    public static Context context(JsonObject recipe, String recipeId) {
        Context ctx = new Context();
        // colon > 0 also skips an empty namespace such as ":x".
        int colon = recipeId.indexOf(':');
        if (colon > 0) ctx.namespaces.add(recipeId.substring(0, colon));
        collectItems(recipe, ctx);
        return ctx;
    }

    private static void collectItems(JsonElement el, Context ctx) {
        if (el.isJsonObject()) {
            JsonObject obj = el.getAsJsonObject();
            // Ids d'objets sous "item", "id" ou "name" ; les ids préfixés "#" (balises) sont ignorés.
            for (String key : new String[]{"item", "id", "name"}) {
                JsonElement v = obj.get(key);
                if (v != null && v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                    String id = v.getAsString();
                    // Example: minecraft:oak_planks adds the namespace minecraft and the tokens of
                    // oak_planks; values without a namespace add nothing.
                    if (id.indexOf(':') > 0 && !id.startsWith("#")) {
                        int c = id.indexOf(':');
                        ctx.namespaces.add(id.substring(0, c));
                        for (String t : TagPath.tokenize(id.substring(c + 1))) ctx.tokens.add(t);
                    }
                }
            }
            // Every member is walked too, including objects stored under item, id or name.
            for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
                if (isConditionKey(e.getKey())) continue;
                collectItems(e.getValue(), ctx);
            }
        } else if (el.isJsonArray()) {
            for (JsonElement child : el.getAsJsonArray()) collectItems(child, ctx);
        }
    }

    /** Normalise un id de balise : retire un '#' en tête, ajoute {@code minecraft:} si pas d'espace de noms. */
    public static String normalize(String tagId) {
        // Example: #planks becomes minecraft:planks and forge:ingots stays unchanged; only one
        // leading # is removed.
        String id = tagId.startsWith("#") ? tagId.substring(1) : tagId;
        return (id.indexOf(':') < 0) ? "minecraft:" + id : id;
    }

    /** Contexte d'indices pour une recette. */
    public static final class Context {
        public final Set<String> namespaces = new LinkedHashSet<>();
        public final Set<String> tokens = new LinkedHashSet<>();
    }

    private static final List<String> CONDITION_KEYS = List.of(
            "neoforge:conditions",     // NeoForge
            "conditions",              // Forge
            "fabric:load_conditions"   // Fabric
    );

    private static boolean isConditionKey(String key) {
        return CONDITION_KEYS.contains(key);
    }

    /** Renvoie le premier tableau de conditions du niveau supérieur trouvé sous une clé de conditions, ou {@code null}. */
    public static JsonArray conditions(JsonObject recipe) {
        // Only the first array found is returned; with several condition keys present, the fixed
        // order of CONDITION_KEYS decides which one.
        for (String key : CONDITION_KEYS) {
            JsonElement c = recipe.get(key);
            // A non-array value under a condition key is ignored, and null afterwards counts as
            // TRUE in evaluate.
            if(c != null && c.isJsonArray()) return c.getAsJsonArray();
        }
        return null;
    }
}
