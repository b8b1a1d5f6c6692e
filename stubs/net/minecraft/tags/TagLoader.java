// Remplaçant de la classe du jeu net.minecraft.tags.TagLoader : Minecraft n'est servi par aucun
// registre ici. Il lit les fichiers de balises et ne construit rien ; TagLoaderMixin vise le champ
// directory et la méthode load. Le jar du mod ne l'embarque pas.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class TagLoader {
    private final String directory;

    /** @param directory le dossier des fichiers de balises, tel « tags/item » */
    public TagLoader(String directory) {
        this.directory = directory;
    }

    /** Une entrée de balise et le pack qui l'a fournie. */
    public record EntryWithSource(TagEntry entry, String source) {}

    /** Les entrées de chaque balise : les « values » de ses fichiers, chaînes ou objets {id, required}. */
    public Map<ResourceLocation, List<EntryWithSource>> load(ResourceManager resourceManager) {
        Map<ResourceLocation, List<EntryWithSource>> tags = new HashMap<>();
        for (Map.Entry<ResourceLocation, Resource> file
                : resourceManager.listResources(directory, id -> id.getPath().endsWith(".json")).entrySet()) {
            String path = file.getKey().getPath();
            ResourceLocation tag = ResourceLocation.parse(file.getKey().getNamespace() + ":"
                    + path.substring(directory.length() + 1, path.length() - ".json".length()));
            List<EntryWithSource> entries = new ArrayList<>();
            try (Reader reader = file.getValue().openAsReader()) {
                for (JsonElement value : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) {
                    entries.add(new EntryWithSource(entry(value), file.getValue().sourcePackId()));
                }
            } catch (IOException | RuntimeException e) {
                LogUtils.getLogger().error("Balise {} illisible dans {} : {}", tag, file.getKey(), e.getMessage());
                continue;
            }
            tags.computeIfAbsent(tag, k -> new ArrayList<>()).addAll(entries);
        }
        return tags;
    }

    private static TagEntry entry(JsonElement value) {
        JsonObject object = value.isJsonObject() ? value.getAsJsonObject() : null;
        String id = object == null ? value.getAsString() : object.get("id").getAsString();
        boolean required = object == null || !object.has("required") || object.get("required").getAsBoolean();
        if (id.startsWith("#")) {
            ResourceLocation tag = ResourceLocation.parse(id.substring(1));
            return required ? TagEntry.tag(tag) : TagEntry.optionalTag(tag);
        }
        ResourceLocation element = ResourceLocation.parse(id);
        return required ? TagEntry.element(element) : TagEntry.optionalElement(element);
    }
}
