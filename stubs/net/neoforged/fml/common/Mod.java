// Remplaçant de l'annotation de NeoForge net.neoforged.fml.common.Mod : NeoForge n'est servi par
// aucun registre ici. Seul le membre que le mod lit est présent ; le jar du mod ne l'embarque pas.
package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {
    /** L'identifiant du mod. */
    String value();
}
