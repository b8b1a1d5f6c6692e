package com.lorvidex.brokentagfixer.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Évalue les balises {@code conditions} des recettes avec une logique trivalente.
 * <p>
 * Garde-fou clé : tout résultat {@link State#UNKNOWN} signifie « le moteur
 * ne peut pas prouver que ces composants ont été choisis pour la résolution en cours,
 * donc la vérification de balise est impossible, donc il est NON SÛR de réparer ». Le
 * moteur doit traduire {@code UNKNOWN} en « ne pas réparer ». Il ne faut surtout
 * supposer ni VRAI ni FAUX.
 */
public final class ConditionEvaluator {

    public enum State { TRUE, FALSE, UNKNOWN }

    private ConditionEvaluator() {}

    /** Évalue une liste de conditions ; une liste vide/absente vaut {@link State#TRUE}. */
    public static State evaluate(JsonArray conditions, BrokenTagContext ctx) {
        // Null and empty both mean no condition, so the recipe counts as active.
        if (conditions == null || conditions.isEmpty()) return State.TRUE;
        State acc = State.TRUE;
        for (JsonElement el : conditions) {
            acc = and(acc, evalOne(el, ctx));
        }
        return acc;
    }

    private static State evalOne(JsonElement el, BrokenTagContext ctx) {
        // A malformed entry gives UNKNOWN, never TRUE, so a bad condition blocks repair instead of
        // allowing it.
        if (el == null || !el.isJsonObject()) return State.UNKNOWN;
        JsonObject obj = el.getAsJsonObject();
        String type = string(obj, "type");
        if (type == null) return State.UNKNOWN;
        // Only one forge: or neoforge: prefix is stripped so both spellings reach the same case;
        // any other namespace falls through to default.
        if (type.startsWith("forge:")) type = type.substring("forge:".length());
        else if (type.startsWith("neoforge:")) type = type.substring("neoforge:".length());

        switch (type) {
            case "true": return State.TRUE;
            case "false": return State.FALSE;
            // A missing value gives evalOne(null) = UNKNOWN, and not keeps it UNKNOWN.
            case "not": return not(evalOne(obj.get("value"), ctx));
            case "and": {
                // A missing or non-array values yields an empty array, so an empty and is TRUE and
                // an empty or is FALSE.
                State acc = State.TRUE;
                for (JsonElement v : array(obj, "values")) acc = and(acc, evalOne(v, ctx));
                return acc;
            }
            case "or": {
                State acc = State.FALSE;
                for (JsonElement v : array(obj, "values")) acc = or(acc, evalOne(v, ctx));
                return acc;
            }
            case "mod_loaded": {
                String modid = string(obj, "modid");
                return modid == null ? State.UNKNOWN : bool(ctx.isModLoaded(modid));
            }
            case "item_exists": {
                // item wins; name is read only when item is absent or not a string.
                String item = firstNonNull(string(obj, "item"), string(obj, "name"));
                return item == null ? State.UNKNOWN : bool(ctx.itemExists(item));
            }
            case "tag_empty": {
                // TRUE = la balise (normalisée) est vide, FALSE = elle a des membres.
                String tag = string(obj, "tag");
                // Normalized so that a bare path such as planks is checked as minecraft:planks.
                return tag == null ? State.UNKNOWN : bool(ctx.isItemTagEmpty(RecipeJson.normalize(tag)));
            }
            default:
                return State.UNKNOWN; // condition inconnue → abstenir
        }
    }

    private static State and(State a, State b) {
        // FALSE dominates UNKNOWN, e.g. and(UNKNOWN, FALSE) = FALSE, so a recipe provably off
        // stays dormant even beside an unreadable condition.
        if (a == State.FALSE || b == State.FALSE) return State.FALSE;
        if (a == State.UNKNOWN || b == State.UNKNOWN) return State.UNKNOWN;
        return State.TRUE;
    }

    private static State or(State a, State b) {
        // TRUE dominates UNKNOWN, e.g. or(UNKNOWN, TRUE) = TRUE.
        if (a == State.TRUE || b == State.TRUE) return State.TRUE;
        if (a == State.UNKNOWN || b == State.UNKNOWN) return State.UNKNOWN;
        return State.FALSE;
    }

    private static State not(State a) {
        return switch (a) {
            case TRUE -> State.FALSE;
            case FALSE -> State.TRUE;
            case UNKNOWN -> State.UNKNOWN;
        };
    }

    private static State bool(boolean b) {
        return b ? State.TRUE : State.FALSE;
    }

    private static String string(JsonObject obj, String key) {
        JsonElement e = obj.get(key);
        // Numbers and booleans give null rather than their text, which makes the condition
        // UNKNOWN.
        return (e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isString())
                ? e.getAsString() : null;
    }

    private static JsonArray array(JsonObject obj, String key) {
        JsonElement e = obj.get(key);
        return (e != null && e.isJsonArray()) ? e.getAsJsonArray() : new JsonArray();
    }

    private static String firstNonNull(String a, String b) {
        return a != null ? a : b;
    }
}
