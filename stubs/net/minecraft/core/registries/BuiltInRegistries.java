// Remplaçant de la classe du jeu net.minecraft.core.registries.BuiltInRegistries : Minecraft n'est
// servi par aucun registre ici. Seul le registre d'objets est présent ; le jar du mod ne l'embarque pas.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>();

    private BuiltInRegistries() {}
}
