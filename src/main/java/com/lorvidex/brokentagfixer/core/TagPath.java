package com.lorvidex.brokentagfixer.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Décomposition pure d'un id de tag en ses composantes logiques.
 *
 * <p>Exemple : "forge:crops/turf"  ->  namespace=forge, category=crops,
 * material=turf, materialTokens=[turf], formWord="crop".
 *
 * <p>Aucune dépendance à Minecraft.
 */
public final class TagPath {

    /** Convertit le nom pluriel de catégorie en mot-forme singulier. */
    private static final Map<String, String> FORM_SINGULAR = Map.ofEntries(
            Map.entry("ingots", "ingot"),
            Map.entry("nuggets", "nugget"),
            Map.entry("dusts", "dust"),
            Map.entry("gems", "gem"),
            Map.entry("plates", "plate"),
            Map.entry("gears", "gear"),
            Map.entry("rods", "rod"),
            Map.entry("ores", "ore"),
            Map.entry("raw_materials", "raw"),
            Map.entry("storage_blocks", "block"),
            Map.entry("sandstone", "sandstone"),
            Map.entry("sand", "sand"),
            Map.entry("crops", "crop"),
            Map.entry("dyes", "dye"));

    /** Mots-forme que le scorer considère comme "connus" pour détecter un mélange de formes. */
    static final List<String> KNOWN_FORM_WORDS = List.of(
            "ingot", "nugget", "dust", "gem", "plate", "gear", "rod", "ore",
            "block", "sandstone", "sand");

    public final String namespace;
    public final String category;
    public final List<String> materialTokens;
    public final String material;
    public final String formWord;

    /**
     * Category maps through FORM_SINGULAR first; categories not in the table just lose a trailing
     * "s".
     */
    private TagPath(String namespace, String category, String material) {
        this.namespace = namespace;
        this.category = category;
        this.material = material;
        this.materialTokens = tokenize(material);
        this.formWord = FORM_SINGULAR.getOrDefault(category, depluralize(category));
    }

    /** Analyse un id brut tel qu'écrit dans la recette (sans '#'). */
    public static TagPath of(String tagId) {
        // With no ':' the namespace defaults to minecraft.
        String ns = "minecraft";
        String path = tagId;
        int colon = tagId.indexOf(':');
        // Splits on the first ':', so any later ':' stays in the path.
        if (colon >= 0) {
            ns = tagId.substring(0, colon);
            path = tagId.substring(colon + 1);
        }
        int slash = path.indexOf('/');
        if (slash < 0) {
            // Pas de catégorie (ex: forge:obsidian) → tout est matière, pas de forme.
            return new TagPath(ns, "", path);
        }
        // Splits on the first '/'; "forge:a/b/c" gives category a and material "b/c", which
        // tokenizes to [b, c].
        String category = path.substring(0, slash);
        String material = path.substring(slash + 1);
        return new TagPath(ns, category, material);
    }

    /** "a_b/c" -> [a, b, c] — découpe sur '_' ET '/'. */
    static List<String> tokenize(String s) {
        List<String> out = new ArrayList<>();
        // Empty pieces are dropped, so "a__b" gives [a, b] and "" gives [].
        for (String t : s.split("[_/]")) {
            if (!t.isEmpty()) out.add(t);
        }
        return out;
    }

    private static String depluralize(String s) {
        // Only one trailing "s" is removed; "s" by itself is kept as is.
        if (s.endsWith("s") && s.length() > 1) return s.substring(0, s.length() - 1);
        return s;
    }

    @Override
    public String toString() {
        return namespace + ":" + category + "/" + material + " (form=" + formWord + ")";
    }

    /** "ces jetons contiennent-ils l'un de ces mots ?" */
    static boolean containsAny(List<String> tokens, List<String> needles) {
        return needles.stream().anyMatch(tokens::contains);
    }

    /** Liste à partir d'arguments variables. */
    static List<String> arr(String... s) {
        return Arrays.asList(s);
    }
}
