// Remplaçant de l'interface du jeu net.minecraft.util.profiling.ProfilerFiller : Minecraft n'est
// servi par aucun registre ici. Un type nu, que nomme RecipeManagerMixin ; le jar du mod ne l'embarque pas.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
}
