// Remplaçant de la classe du jeu net.minecraft.world.item.Item : Minecraft n'est servi par aucun
// registre ici. Un objet sans propriétés ; le jar du mod ne l'embarque pas.
package net.minecraft.world.item;

public class Item {
}
