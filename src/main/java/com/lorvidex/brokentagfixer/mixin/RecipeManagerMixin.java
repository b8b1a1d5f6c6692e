/*
 * Injects at the head of RecipeManager.apply and hands the raw recipe map to
 * TagFixer.dropDisabledRecipes. The recipes the plan disables are therefore gone before apply's
 * own body reads the map. The plan used is whatever the last item-tag load stored in TagFixer.
 */
package com.lorvidex.brokentagfixer.mixin;

import com.google.gson.JsonElement;
import com.lorvidex.brokentagfixer.TagFixer;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.crafting.RecipeManager;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Retire les recettes que le plan désactive avant que le jeu ne les lise. */
@Mixin(RecipeManager.class)
public abstract class RecipeManagerMixin {
    /**
     * HEAD runs before any line of apply, so later code never sees the removed entries.
     */
    @Inject(method = "apply(Ljava/util/Map;Lnet/minecraft/server/packs/resources/ResourceManager;"
            + "Lnet/minecraft/util/profiling/ProfilerFiller;)V", at = @At("HEAD"))
    private void brokentagfixer$dropDisabledRecipes(Map<ResourceLocation, JsonElement> recipes,
            ResourceManager resourceManager, ProfilerFiller profiler, CallbackInfo ci) {
        TagFixer.dropDisabledRecipes(recipes);
    }
}
