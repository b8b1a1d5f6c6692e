// Remplaçant de la classe du jeu com.mojang.logging.LogUtils : Minecraft n'est servi par aucun
// registre ici. Seul le membre que le mod appelle est présent ; le jar du mod ne l'embarque pas.
package com.mojang.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LogUtils {
    private LogUtils() {}

    /** Le journal slf4j de la classe qui appelle. */
    public static Logger getLogger() {
        return LoggerFactory.getLogger(
                StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass());
    }
}
