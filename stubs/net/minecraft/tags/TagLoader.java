// Remplaçant de la classe du jeu net.minecraft.tags.TagLoader : Minecraft n'est servi par aucun
// registre ici. Seuls les membres que le mod appelle sont présents ; le jar du mod ne l'embarque pas.
package net.minecraft.tags;

public class TagLoader {

    /** Une entrée de balise et le pack qui l'a fournie. */
    public record EntryWithSource(TagEntry entry, String source) {}
}
