/*
 * Client-only NeoForge mod entry point: when constructed it registers the client config spec with
 * its mod container and then logs that the mod loaded.
 */
package com.pridelix.sable_vivecraft_fix;

import com.pridelix.sable_vivecraft_fix.config.SableVivecraftFixClientConfig;
import com.mojang.logging.LogUtils;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;

@Mod(value = SableVivecraftFix.MODID, dist = Dist.CLIENT)
public class SableVivecraftFix {
    public static final String MODID = "sable_vivecraft_fix";

    public static final Logger LOGGER = LogUtils.getLogger();

    public SableVivecraftFix(ModContainer modContainer) {
        // The teleport mixin's config getters read their values from this registered CLIENT spec.
        modContainer.registerConfig(ModConfig.Type.CLIENT, SableVivecraftFixClientConfig.SPEC);
        LOGGER.info("Sable Vivecraft Fix Mod loaded.");
    }
}
