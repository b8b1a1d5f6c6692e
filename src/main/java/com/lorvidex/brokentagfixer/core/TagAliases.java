package com.lorvidex.brokentagfixer.core;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Maps forge and c tag ids onto the other namespace; any other namespace gets no aliases.
 */
public final class TagAliases {

    /** L'espace de noms équivalent : forge ↔ c. */
    private static final Map<String, String> OTHER_NAMESPACE = Map.of(
            "forge", "c",
            "c", "forge"
    );

    private TagAliases() {
    }

    /**
     * Renvoie les ids de balises équivalents dans l'autre espace de noms, avec les
     * variantes singulier/pluriel du dernier segment du chemin, ou une liste vide si
     * l'espace de noms n'a pas d'alias.
     */
    public static List<String> candidates(String tagId){
        int colon = tagId.indexOf(':');
        // colon <= 0 covers both a missing colon and an empty namespace.
        if(colon <= 0) return List.of();

        String other = OTHER_NAMESPACE.get(tagId.substring(0, colon));
        if(other == null) return List.of();

        String path = tagId.substring(colon + 1);
        int slash = path.lastIndexOf('/');
        // Example: forge:ingots/iron gives prefix ingots/ and last iron, so the candidates are
        // c:ingots/iron then c:ingots/irons.
        String prefix = path.substring(0, slash + 1);   // inclut le '/' final, ou "" pour un chemin à plat
        String last = path.substring(slash + 1);   // le dernier segment du chemin

        Set<String> out = new LinkedHashSet<>();
        for(String variant : variants(last)){
            out.add(other + ":" + prefix + variant);
        }
        // The set drops duplicate variants while keeping the unchanged path first.
        return new ArrayList<>(out);
    }

    /**
     * Les formes singulier/pluriel du dernier segment de chemin : lui-même,
     * les singuliers pour {@code -ves}/{@code -ies}/{@code -es}/{@code -s},
     * sinon les pluriels en {@code -s} (et {@code -y} → {@code -ies}).
     */
    private static List<String> variants(String s){
        List<String> out = new ArrayList<>();
        out.add(s);

        // The checks are not exclusive, so one word yields several guesses, e.g. knives gives
        // knives, knife, knif, kniv, knive; FixEngine keeps only those that are non-empty item
        // tags.
        if(s.endsWith("ves")){
            String stem = s.substring(0, s.length() - 3);
            out.add(stem + "fe");
            out.add(stem + "f");
        }
        if(s.endsWith("ies")){
            out.add(s.substring(0, s.length() - 3) + "y");
        }
        if(s.endsWith("es")){
            out.add(s.substring(0, s.length() - 2));
        }
        if(s.endsWith("s")){
            out.add(s.substring(0, s.length() - 1));
        }else{
            out.add(s + "s");
            if (s.endsWith("y")) {
                out.add(s.substring(0, s.length() - 1) + "ies");
            }
        }
        // Drops empty forms, e.g. the singular of s or of es.
        out.removeIf(String::isEmpty);
        return out;
    }

}
