package com.lorvidex.brokentagfixer.core;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** Pipeline pur : recettes + état du monde → {@link FixPlan}. Aucun effet de bord. */
public final class FixEngine {

    private FixEngine() {}

    /**
     * @param recipes   id de recette → son {@link JsonObject}
     * @param world     état du jeu
     * @return la décision de réparation
     */
    public static FixPlan compute(Map<String, JsonObject> recipes, BrokenTagContext world) {
        FixPlan plan = new FixPlan();
        // Résout chaque balise cassée au plus une fois ; les recettes la partagent.
        Map<String, List<String>> resolved = new HashMap<>();

        for (Map.Entry<String, JsonObject> entry : recipes.entrySet()) {
            String recipeId = entry.getKey();
            JsonObject json = entry.getValue();

            // Respecter les conditions.
            ConditionEvaluator.State state = ConditionEvaluator.evaluate(RecipeJson.conditions(json), world);
            if (state == ConditionEvaluator.State.FALSE) {
                continue; // dormante → la réparer la ferait apparaître à tort
            }

            // Seules les balises d'objets peuvent être réparées ici.
            Set<String> referenced = RecipeJson.referencedItemTags(json);
            if (referenced.isEmpty()) continue;

            List<String> broken = new ArrayList<>();
            for (String tag : referenced) {
                // Only empty item tags count as broken; non-item tags never trigger a fill or a
                // disable.
                if (!world.isNonItemTag(tag) && world.isItemTagEmpty(tag)) broken.add(tag);
            }
            if (broken.isEmpty()) continue;

            // Checked after the broken-tag search, so a recipe whose tags are all populated is
            // never logged as skipped.
            if (state == ConditionEvaluator.State.UNKNOWN) {
                plan.record(new FixPlan.Decision(FixPlan.Action.SKIP_UNVERIFIABLE,
                        String.join(",", broken), recipeId, List.of(), 0.0,
                        "conditions non reconnues — abstention"));
                continue;
            }

            RecipeJson.Context rc = RecipeJson.context(json, recipeId);
            boolean allFixed = true;
            for (String tag : broken) {
                // computeIfAbsent also caches an empty result: an unresolvable tag is resolved and
                // logged once, and every later recipe using it is disabled without a new tag
                // decision.
                List<String> items = resolved.computeIfAbsent(tag, t -> resolveTag(t, rc, world, plan));
                // The loop does not stop on a failure, so every broken tag of the recipe gets
                // resolved and recorded.
                if (items.isEmpty()) allFixed = false;
            }
            if (!allFixed) {
                // One unresolved tag disables the whole recipe, while fills already planned for
                // its other tags stay in the plan.
                plan.disableRecipe(recipeId);
                plan.record(new FixPlan.Decision(FixPlan.Action.DISABLE, String.join(",", broken),
                        recipeId, List.of(), 0.0, "tag(s) vide(s) non réparable(s) — recette désactivée"));
            }
        }
        return plan;
    }

    /** Résout une balise : alias → table en dur → scoring (avec suggestions). */
    private static List<String> resolveTag(String tag, RecipeJson.Context rc, BrokenTagContext world, FixPlan plan) {
        // 1) Alias forge:/c: — ne mapper qu'à une balise d'objets non vide qui ne
        //    référence pas la balise cassée (évite tout cycle d'alias).
        List<String> aliases = new ArrayList<>();
        for (String alias : TagAliases.candidates(tag)) {
            if (!world.isNonItemTag(alias) && !world.isItemTagEmpty(alias)
                    && !world.tagReferences(alias, tag)) {
                aliases.add(alias);
            }
        }
        if (!aliases.isEmpty()) {
            // Aliases go into tagRefFills as tag members, not into item fills; the logged items
            // carry a # to mark them as tags.
            plan.addTagRefFill(tag, aliases);
            plan.record(new FixPlan.Decision(FixPlan.Action.FILL_ALIAS, tag, null,
                    aliases.stream().map(a -> "#" + a).toList(), 1.0, "équivalent forge:/c: non vide"));
            return aliases;
        }

        // 2) Table en dur — seuls les objets existants sont retenus.
        if (KnownFixes.has(tag)) {
            List<String> known = new ArrayList<>();
            for (String id : KnownFixes.itemsFor(tag)) {
                if (world.itemExists(id)) known.add(id);
            }
            if (!known.isEmpty()) {
                plan.addFill(tag, known);
                plan.record(new FixPlan.Decision(FixPlan.Action.FILL_KNOWN, tag, null, known, 1.0,
                        "correspondance connue (table en dur)"));
                return known;
            }
        }

        // 3) Scoring, seuil haut.
        List<ScoredCandidate> candidates = Scorer.score(tag, rc, world);
        List<String> high = new ArrayList<>();
        // topScore and the logged reason come from the first candidate in the returned order.
        double topScore = candidates.isEmpty() ? 0.0 : candidates.get(0).score();
        for (ScoredCandidate c : candidates) {
            // The threshold is inclusive: a score of exactly 0.80 is applied.
            if (c.score() >= Scorer.HIGH_CONFIDENCE) high.add(c.itemId());
        }
        if (!high.isEmpty()) {
            plan.addFill(tag, high);
            plan.record(new FixPlan.Decision(FixPlan.Action.FILL_SCORED, tag, null, high, topScore,
                    "scoring confiance haute : " + candidates.get(0).why()));
            return high;
        }

        // 4) Suggestions seulement, rien appliqué.
        if (!candidates.isEmpty()) {
            List<String> suggestions = new ArrayList<>();
            for (ScoredCandidate c : candidates) {
                // Locale.ROOT keeps a dot as decimal separator whatever the system locale, e.g.
                // 0.75, never 0,75.
                suggestions.add(c.itemId() + "(" + String.format(Locale.ROOT, "%.2f", c.score()) + ")");
                // At most three suggestions are logged.
                if (suggestions.size() >= 3) break;
            }
            plan.record(new FixPlan.Decision(FixPlan.Action.SUGGEST, tag, null,
                    suggestions, topScore, "candidats sous le seuil — à confirmer manuellement"));
        }
        // An empty list tells compute the tag is unresolved, which disables the recipe.
        return List.of();
    }
}
