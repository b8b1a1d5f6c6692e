// Remplaçant de l'interface du jeu net.minecraft.core.Registry : Minecraft n'est servi par aucun
// registre ici. Une table d'ids que l'hôte remplit par register ; le jar du mod ne l'embarque pas.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

    public static <T> T register(Registry<? super T> registry, ResourceLocation id, T value) {
        registry.entries.put(id, value);
        return value;
    }

    public Set<ResourceLocation> keySet() {
        return entries.keySet();
    }

    public boolean containsKey(ResourceLocation id) {
        return entries.containsKey(id);
    }
}
