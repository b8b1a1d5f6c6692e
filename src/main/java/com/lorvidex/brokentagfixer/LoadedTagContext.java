package com.lorvidex.brokentagfixer;

import com.lorvidex.brokentagfixer.core.BrokenTagContext;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagEntry;
import net.minecraft.tags.TagLoader;
import net.neoforged.fml.ModList;

/**
 * L'état du jeu tel que le lit le chargement des données, avant la construction des balises :
 * les balises d'objets lues par {@code TagLoader.load}, les ids des balises des autres registres,
 * le registre d'objets et la liste des mods.
 */
public final class LoadedTagContext implements BrokenTagContext {
    private final Map<String, List<TagLoader.EntryWithSource>> itemTags = new HashMap<>();
    private final Set<String> otherTags = new HashSet<>();
    /** balise → ses objets une fois construite ; {@code null} quand elle échoue à se charger. */
    private final Map<String, Set<String>> built = new HashMap<>();
    /** objet → les balises d'objets qui le tiennent. */
    private final Map<String, Set<String>> tagsByItem = new HashMap<>();

    public LoadedTagContext(Map<ResourceLocation, List<TagLoader.EntryWithSource>> itemTags,
                            Collection<ResourceLocation> otherTags) {
        itemTags.forEach((id, entries) -> this.itemTags.put(id.toString(), entries));
        otherTags.forEach(id -> this.otherTags.add(id.toString()));
        for (String tag : this.itemTags.keySet()) {
            Set<String> items = build(tag, new HashSet<>());
            if (items == null) continue;
            for (String item : items) tagsByItem.computeIfAbsent(item, k -> new LinkedHashSet<>()).add(tag);
        }
    }

    /**
     * Construit la balise comme le jeu : une entrée manquante obligatoire fait échouer toute la
     * balise, une facultative est sautée, un cycle ne donne rien.
     */
    private Set<String> build(String tag, Set<String> visiting) {
        if (built.containsKey(tag)) return built.get(tag);
        List<TagLoader.EntryWithSource> entries = itemTags.get(tag);
        if (entries == null || !visiting.add(tag)) return null;
        Set<String> items = new LinkedHashSet<>();
        for (TagLoader.EntryWithSource e : entries) {
            TagEntry entry = e.entry();
            Set<String> found = entry.isTag() ? build(entry.getId().toString(), visiting)
                    : BuiltInRegistries.ITEM.containsKey(entry.getId()) ? Set.of(entry.getId().toString()) : null;
            if (found != null) {
                items.addAll(found);
            } else if (entry.isRequired()) {
                items = null;
                break;
            }
        }
        visiting.remove(tag);
        built.put(tag, items);
        return items;
    }

    @Override
    public boolean isItemTagEmpty(String tagId) {
        Set<String> items = built.get(tagId);
        return items == null || items.isEmpty();
    }

    @Override
    public boolean isNonItemTag(String tagId) {
        return !itemTags.containsKey(tagId) && otherTags.contains(tagId);
    }

    @Override
    public boolean tagReferences(String tagId, String refTag) {
        return reaches(tagId, refTag, new HashSet<>());
    }

    private boolean reaches(String tagId, String refTag, Set<String> seen) {
        if (!seen.add(tagId)) return false;
        for (TagLoader.EntryWithSource e : itemTags.getOrDefault(tagId, List.of())) {
            if (!e.entry().isTag()) continue;
            String named = e.entry().getId().toString();
            if (named.equals(refTag) || reaches(named, refTag, seen)) return true;
        }
        return false;
    }

    @Override
    public Collection<String> allItemIds() {
        return BuiltInRegistries.ITEM.keySet().stream().map(ResourceLocation::toString).toList();
    }

    @Override
    public Set<String> tagsContainingItem(String itemId) {
        return tagsByItem.getOrDefault(itemId, Set.of());
    }

    @Override
    public boolean isModLoaded(String modId) {
        return ModList.get().isLoaded(modId);
    }

    @Override
    public boolean itemExists(String itemId) {
        return BuiltInRegistries.ITEM.containsKey(ResourceLocation.parse(itemId));
    }
}
