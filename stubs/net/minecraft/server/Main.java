// Remplaçant du démarrage du serveur du jeu et du système Mixin : Minecraft et NeoForge ne sont servis
// par aucun registre ici. Il fait la part de l'hôte, et rien de plus, sur un dossier qui tient
// items.txt (le registre d'objets), mods.txt (les mods chargés) et data/ (un pack de données) :
// il construit le mod, lit les balises d'objets et les recettes, et appelle TagFixer là où le feraient
// TagLoaderMixin et RecipeManagerMixin. Le jar du mod ne l'embarque pas.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lorvidex.brokentagfixer.BrokenTagFixerMod;
import com.lorvidex.brokentagfixer.TagFixer;
import com.mojang.logging.LogUtils;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.item.Item;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;

public final class Main {
    private Main() {}

    public static void main(String[] args) throws Exception {
        Path root = Path.of(args[0]);
        List<String> mods = new ArrayList<>(lines(root.resolve("mods.txt")));
        mods.add(BrokenTagFixerMod.class.getAnnotation(Mod.class).value());
        ModList.of(mods);
        BrokenTagFixerMod.class.getDeclaredConstructor().newInstance();
        for (String item : lines(root.resolve("items.txt"))) {
            Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse(item), new Item());
        }
        ResourceManager resourceManager = new ResourceManager(root);

        Map<ResourceLocation, List<TagLoader.EntryWithSource>> itemTags = new TagLoader("tags/item").load(resourceManager);
        TagFixer.fixItemTags(resourceManager, itemTags);
        System.out.println("Balises d'objets :");
        itemTags.entrySet().stream().sorted(Comparator.comparing(e -> e.getKey().toString())).forEach(e ->
                System.out.println("  " + e.getKey() + " = " + e.getValue().stream()
                        .map(w -> w.entry() + " (" + w.source() + ")").toList()));

        Map<ResourceLocation, JsonElement> recipes = new HashMap<>();
        for (Map.Entry<ResourceLocation, Resource> file
                : resourceManager.listResources("recipe", id -> id.getPath().endsWith(".json")).entrySet()) {
            String path = file.getKey().getPath();
            ResourceLocation id = ResourceLocation.parse(file.getKey().getNamespace() + ":"
                    + path.substring("recipe/".length(), path.length() - ".json".length()));
            try (Reader reader = file.getValue().openAsReader()) {
                recipes.put(id, JsonParser.parseReader(reader));
            } catch (Exception e) {
                LogUtils.getLogger().error("Recette {} illisible : {}", id, e.getMessage());
            }
        }
        TagFixer.dropDisabledRecipes(recipes);
        System.out.println("Recettes :");
        recipes.keySet().stream().map(ResourceLocation::toString).sorted().forEach(id -> System.out.println("  " + id));
    }

    private static List<String> lines(Path file) throws java.io.IOException {
        return Files.readAllLines(file).stream().map(String::trim).filter(l -> !l.isEmpty()).toList();
    }
}
