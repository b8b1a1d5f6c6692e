// Remplaçant de la classe du jeu net.minecraft.world.item.crafting.RecipeManager : Minecraft n'est
// servi par aucun registre ici. Un type nu, que nomme RecipeManagerMixin ; le jar du mod ne l'embarque pas.
package net.minecraft.world.item.crafting;

public class RecipeManager {
}
