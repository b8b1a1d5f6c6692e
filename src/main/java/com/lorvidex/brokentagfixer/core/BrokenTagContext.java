package com.lorvidex.brokentagfixer.core;

import java.util.Collection;
import java.util.Set;

/**
 * Interroge l'état du jeu dont dépend la réparation.
 * Le moteur de correction ne touche qu'à cette interface.
 */
public interface BrokenTagContext {

    /** {@code true} si la balise d'objets est vide. */
    boolean isItemTagEmpty(String tagId);

    /**
     * {@code true} si l'id est une balise, mais pas une balise d'items (balise de
     * blocs, balise de fluides, …). Le moteur ne l'utilise pas comme source et ne
     * déclenche pas de correction de balise d'objets pour elle.
     */
    default boolean isNonItemTag(String tagId) {
        // The default false treats every id as a possible item tag, so an implementation that
        // knows other tag kinds must override it.
        return false;
    }

    /** {@code true} si la balise contient {@code refTag} (une autre balise). */
    default boolean tagReferences(String tagId, String refTag) {
        // The default false lets every non-empty alias pass the cycle check in FixEngine;
        // overriding it is what blocks an alias pointing back to the broken tag.
        return false;
    }

    /** Tous les identifiants d'objets du registre. */
    Collection<String> allItemIds();

    /** Les balises qui contiennent actuellement l'objet {@code itemId} (peut être vide). */
    Set<String> tagsContainingItem(String itemId);

    boolean isModLoaded(String modId);

    /** L'identifiant existe dans le registre d'objets. */
    boolean itemExists(String itemId);
}
