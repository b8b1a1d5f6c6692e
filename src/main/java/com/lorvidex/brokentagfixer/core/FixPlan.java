package com.lorvidex.brokentagfixer.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Le résultat d'un balayage. Ce qui doit être appliqué (modifications de balises,
 * désactivations de recettes) plus un journal des décisions.
 */
public final class FixPlan {

    public enum Action {
        FILL_ALIAS,   // la balise reçoit les membres d'un équivalent forge:/c: non vide
        FILL_KNOWN,   // la balise reçoit une liste en dur
        FILL_SCORED,  // la balise reçoit les candidats scorés à haute confiance
        SUGGEST,      // best-effort : candidats affichés, rien appliqué
        DISABLE,      // recette désactivée (une de ses balises vides n'a pas pu être réparée)
        SKIP_UNVERIFIABLE // conditions non évaluables, abstention
    }

    /**
     * recipeId is null for tag-level decisions and set for DISABLE and SKIP_UNVERIFIABLE;
     * confidence is 1.0 for alias and known fills, 0.0 when nothing is applied.
     */
    public record Decision(Action action, String tagId, String recipeId,
                           List<String> items, double confidence, String detail) {}

    /** balise → ids d'objets à y fusionner. */
    private final Map<String, Set<String>> tagFills = new LinkedHashMap<>();
    /** balise → ids de balises équivalentes (membres de type balise). */
    private final Map<String, Set<String>> tagRefFills = new LinkedHashMap<>();
    /**
     * Linked collections keep the order the engine made its decisions in, and the sets drop
     * duplicate ids.
     */
    private final Set<String> recipesToDisable = new LinkedHashSet<>();
    private final List<Decision> decisions = new ArrayList<>();

    public void addFill(String tagId, List<String> items) {
        tagFills.computeIfAbsent(tagId, k -> new LinkedHashSet<>()).addAll(items);
    }

    public void addTagRefFill(String tagId, List<String> tags) {
        tagRefFills.computeIfAbsent(tagId, k -> new LinkedHashSet<>()).addAll(tags);
    }

    public void disableRecipe(String recipeId) {
        recipesToDisable.add(recipeId);
    }

    public void record(Decision d) {
        decisions.add(d);
    }

    /**
     * Accessors return the live collections, so a caller can change the plan through them.
     */
    public Map<String, Set<String>> tagFills() { return tagFills; }
    public Map<String, Set<String>> tagRefFills() { return tagRefFills; }
    public Set<String> recipesToDisable() { return recipesToDisable; }
    public List<Decision> decisions() { return decisions; }

    /**
     * Decisions are not counted: a plan holding only SUGGEST or SKIP_UNVERIFIABLE entries is
     * empty.
     */
    public boolean isEmpty() {
        return tagFills.isEmpty() && tagRefFills.isEmpty() && recipesToDisable.isEmpty();
    }
}
