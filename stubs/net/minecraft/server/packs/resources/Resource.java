// Remplaçant de la classe du jeu net.minecraft.server.packs.resources.Resource : Minecraft n'est
// servi par aucun registre ici. Ici une ressource est un fichier ; le jar du mod ne l'embarque pas.
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class Resource {
    private final Path file;
    private final String packId;

    Resource(Path file, String packId) {
        this.file = file;
        this.packId = packId;
    }

    /** Le pack qui fournit la ressource : « file/ » et le nom de son dossier. */
    public String sourcePackId() {
        return packId;
    }

    public BufferedReader openAsReader() throws IOException {
        return Files.newBufferedReader(file, StandardCharsets.UTF_8);
    }
}
