// Remplaçant de la classe du jeu net.minecraft.server.packs.resources.ResourceManager : Minecraft
// n'est servi par aucun registre ici. Il lit un seul pack, un dossier rangé en data/<ns>/... ; le
// jar du mod ne l'embarque pas.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    private final Path data;
    private final String packId;

    /** @param root le dossier qui tient {@code data/} */
    public ResourceManager(Path root) {
        this.data = root.resolve("data");
        this.packId = "file/" + root.toAbsolutePath().normalize().getFileName();
    }

    /** Les fichiers sous data/<ns>/<path>/, d'id « ns:path/.../fichier.json », que {@code filter} retient. */
    public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> out = new HashMap<>();
        try (Stream<Path> namespaces = Files.list(data)) {
            for (Path ns : (Iterable<Path>) namespaces::iterator) {
                if (!Files.isDirectory(ns.resolve(path))) continue;
                try (Stream<Path> files = Files.walk(ns.resolve(path))) {
                    files.filter(Files::isRegularFile).forEach(file -> {
                        ResourceLocation id = ResourceLocation.parse(ns.getFileName() + ":"
                                + ns.relativize(file).toString().replace('\\', '/'));
                        if (filter.test(id)) out.put(id, new Resource(file, packId));
                    });
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out;
    }
}
