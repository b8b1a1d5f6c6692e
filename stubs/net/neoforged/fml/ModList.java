// Remplaçant de la classe de NeoForge net.neoforged.fml.ModList : NeoForge n'est servi par aucun
// registre ici. L'hôte la remplit par of avec les ids des mods chargés ; le jar du mod ne l'embarque pas.
package net.neoforged.fml;

import java.util.Collection;
import java.util.Set;

public final class ModList {
    private static ModList instance = new ModList(Set.of());

    private final Set<String> modIds;

    private ModList(Collection<String> modIds) {
        this.modIds = Set.copyOf(modIds);
    }

    public static ModList of(Collection<String> modIds) {
        instance = new ModList(modIds);
        return instance;
    }

    public static ModList get() {
        return instance;
    }

    public boolean isLoaded(String modId) {
        return modIds.contains(modId);
    }
}
