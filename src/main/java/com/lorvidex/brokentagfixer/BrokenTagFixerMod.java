package com.lorvidex.brokentagfixer;

import com.mojang.logging.LogUtils;

import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;

/**
 * Point d'entrée minimal : journalise le chargement des correctifs de
 * balises cassées.
 */
@Mod(BrokenTagFixerMod.MOD_ID)
public final class BrokenTagFixerMod {
    public static final String MOD_ID = "brokentagfixer";
    public static final Logger LOGGER = LogUtils.getLogger();

    public BrokenTagFixerMod() {
        LOGGER.info("[BrokenTagFixer] chargé (NeoForge 1.21.1) — correctifs de tags actifs.");
    }
}
