// Remplaçant de la classe du jeu net.minecraft.tags.TagEntry : Minecraft n'est servi par aucun
// registre ici. Seuls les membres que le mod et son hôte appellent sont présents (getId, isTag et
// isRequired sont ceux qu'ajoute NeoForge) ; le jar du mod ne l'embarque pas.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

public final class TagEntry {
    private final ResourceLocation id;
    private final boolean tag;
    private final boolean required;

    private TagEntry(ResourceLocation id, boolean tag, boolean required) {
        this.id = id;
        this.tag = tag;
        this.required = required;
    }

    public static TagEntry element(ResourceLocation id) {
        return new TagEntry(id, false, true);
    }

    public static TagEntry optionalElement(ResourceLocation id) {
        return new TagEntry(id, false, false);
    }

    public static TagEntry tag(ResourceLocation id) {
        return new TagEntry(id, true, true);
    }

    public static TagEntry optionalTag(ResourceLocation id) {
        return new TagEntry(id, true, false);
    }

    public ResourceLocation getId() {
        return id;
    }

    public boolean isTag() {
        return tag;
    }

    public boolean isRequired() {
        return required;
    }

    /** Comme dans un fichier de balise : « # » devant une balise, « ? » après une entrée facultative. */
    @Override
    public String toString() {
        return (tag ? "#" : "") + id + (required ? "" : "?");
    }
}
