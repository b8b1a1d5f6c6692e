/*
 * Hooks the return of TagLoader.load and passes the returned map to TagFixer.fixItemTags. That
 * call edits the map in place, so the caller builds tags from the repaired entries.
 */
package com.lorvidex.brokentagfixer.mixin;

import com.lorvidex.brokentagfixer.TagFixer;

import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagLoader;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Répare les balises d'objets dès qu'elles sont lues, avant que le jeu ne les construise. */
@Mixin(TagLoader.class)
public abstract class TagLoaderMixin {
    /**
     * The loader's folder tells which registry this TagLoader instance reads.
     */
    @Shadow
    @Final
    private String directory;

    @Inject(method = "load", at = @At("RETURN"))
    private void brokentagfixer$fixItemTags(ResourceManager resourceManager,
            CallbackInfoReturnable<Map<ResourceLocation, List<TagLoader.EntryWithSource>>> cir) {
        // Only the item loader is touched; loaders for other registries return their maps
        // unchanged.
        if ("tags/item".equals(directory)) TagFixer.fixItemTags(resourceManager, cir.getReturnValue());
    }
}
