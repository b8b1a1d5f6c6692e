package com.lorvidex.brokentagfixer.core;

import java.util.List;
import java.util.Map;

/**
 * Table en dur de correspondances connues — pas du scoring.
 *
 * <p>Pour les tags qu'on connaît exactement, on ne devine pas : on applique la
 * correspondance de cette table, en revérifiant que chaque item existe.
 */
public final class KnownFixes {

    private KnownFixes() {}

    /** tag (namespace:category/material) -> items à ajouter. */
    private static final Map<String, List<String>> TAG_TO_ITEMS = Map.of(
            "forge:sandstone/venus_sandstone", List.of("ad_astra:venus_sandstone")
    );

    public static List<String> itemsFor(String tagId) {
        // Unknown tags give an empty list; has() tells a missing entry from an empty mapping.
        return TAG_TO_ITEMS.getOrDefault(tagId, List.of());
    }

    /**
     * Checked first by FixEngine; a listed tag whose items all fail itemExists still falls back to
     * scoring.
     */
    public static boolean has(String tagId) {
        return TAG_TO_ITEMS.containsKey(tagId);
    }
}
