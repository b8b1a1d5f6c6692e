package com.lorvidex.brokentagfixer.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Rang pondéré des items candidats pour un tag vide. Pure et déterministe.
 *
 * <p>Niveaux de confiance :
 * &ge;0.8 on remplit tout seul, 0.5-0.79 on suggère, &lt;0.5 on ne dit rien.
 */
public final class Scorer {

    public static final double HIGH_CONFIDENCE = 0.8;
    public static final double SUGGEST_MIN = 0.5;

    private Scorer() {}

    /**
     * @param tagId      id du tag vide (déjà normalisé, sans '#')
     * @param recipeCtx  contexte issu de la recette (namespaces + tokens vus), peut être null
     * @param world      état du monde
     */
    public static List<ScoredCandidate> score(String tagId, RecipeJson.Context recipeCtx, BrokenTagContext world) {
        TagPath tag = TagPath.of(tagId);
        // With no category this becomes "ns:", which is harmless because the parent bonus also
        // checks that category is not empty.
        String parentTag = tag.namespace + ":" + tag.category; // catégorie du tag (ex: "forge:crops")

        List<ScoredCandidate> out = new ArrayList<>();
        for (String itemId : world.allItemIds()) {
            int colon = itemId.indexOf(':');
            // Ids without a namespace are skipped.
            if (colon <= 0) continue;
            String itemNs = itemId.substring(0, colon);
            String itemPath = itemId.substring(colon + 1);
            List<String> itemTokens = TagPath.tokenize(itemPath);

            // Filtre dur : doit partager au moins une matière.
            long matched = tag.materialTokens.stream().filter(itemTokens::contains).count();
            if (matched == 0) continue;

            // Score de couverture des tokens de matière.
            double matCov = (double) matched / Math.max(1, tag.materialTokens.size());
            // Weights cap at 0.45+0.25+0.20+0.15=1.05 before clamping; without an exact match the
            // maximum is 0.80, right at the fill threshold.
            double score = 0.45 * matCov;
            StringBuilder why = new StringBuilder("matCov=" + round(matCov));

            // Bonus match exact : l'item EST la matière pure ou matière_forme.
            String mat = tag.material;
            String form = tag.formWord;
            if (itemPath.equals(mat)
                    || (!form.isEmpty() && (itemPath.equals(mat + "_" + form) || itemPath.equals(form + "_" + mat)))) {
                score += 0.25;
                why.append(" +exact");
            }

            // Bonus appartenance au tag PARENT (ex: forge:crops) quand l'item le porte déjà ;
            // sinon, bonus forme si l'item contient le mot-forme.
            if (!tag.category.isEmpty() && world.tagsContainingItem(itemId).contains(parentTag)) {
                score += 0.20;
                why.append(" +parentTag");
            } else if (!form.isEmpty() && itemTokens.contains(form)) {
                score += 0.12;
                why.append(" +formWord");
            }

            // Bonus cohérence de namespace avec la recette.
            if (recipeCtx != null && recipeCtx.namespaces.contains(itemNs)) {
                score += 0.15;
                why.append(" +ns");
            }

            // Pénalité forme-fausse : l'item porte un AUTRE mot-forme connu
            // que celui du tag cible.
            if (!form.isEmpty()) {
                for (String fw : TagPath.KNOWN_FORM_WORDS) {
                    if (!fw.equals(form) && itemTokens.contains(fw)) {
                        // Applied once at most; for a dust tag, the item x:copper_ingot loses 0.3.
                        score -= 0.3;
                        why.append(" -wrongForm(").append(fw).append(")");
                        break;
                    }
                }
            }

            // Clamped to [0,1] so penalties can't go negative and bonuses can't exceed 1.
            score = Math.max(0, Math.min(1.0, score));
            if (score >= SUGGEST_MIN) {
                out.add(new ScoredCandidate(itemId, score, why.toString()));
            }
        }

        // Sorted in descending order; Java's list sort is stable, so ties keep the order given by
        // allItemIds.
        out.sort((a, b) -> Double.compare(b.score(), a.score()));
        return out;
    }

    private static double round(double d) {
        return Math.round(d * 100.0) / 100.0;
    }
}
