package com.belronex.iceandfire;

import com.belronex.iceandfire.client.IafArmorMeshBridge;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bridges Epic Fight's battle-mode armor mesh to the Uranus armor models used by Ice and Fire.
 *
 * <p>On the client, once Epic Fight, Uranus and Ice and Fire are all loaded, this installs
 * {@link IafArmorMeshBridge}, which bakes each item's custom armor model into an Epic Fight mesh and keeps
 * that model's pose reset while it is rendered.</p>
 */
@Mod(IceAndFireCompat.MOD_ID)
public final class IceAndFireCompat {
    public static final String MOD_ID = "belronex_iceandfire";
    public static final Logger LOGGER = LoggerFactory.getLogger("BelroNex/IceAndFire");

    private static final String[] REQUIRED_MODS = {"epicfight", "uranus", "iceandfire"};

    public IceAndFireCompat(IEventBus modBus) {
        // Armor rendering is client-only; nothing to do on a dedicated server.
        if (FMLEnvironment.dist != Dist.CLIENT) return;
        modBus.addListener(this::onClientSetup);
    }

    private void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs the install on the main thread after the parallel setup stage, not on a
        // mod-loading worker thread.
        event.enqueueWork(IceAndFireCompat::installArmorBridge);
    }

    private static void installArmorBridge() {
        // Stops at the first missing mod and logs only that one. IafArmorMeshBridge is not touched
        // unless all three mods are loaded.
        for (String modId : REQUIRED_MODS) {
            if (!ModList.get().isLoaded(modId)) {
                LOGGER.info("Armor model bridge disabled: '{}' is not loaded.", modId);
                return;
            }
        }

        // Catches Throwable rather than Exception so that linkage errors from a mismatched Epic
        // Fight or Uranus API are also caught, and the game keeps loading.
        try {
            IafArmorMeshBridge.register();
        } catch (Throwable t) {
            LOGGER.warn("Failed to install the Ice and Fire armor model bridge. "
                    + "Epic Fight will fall back to its generic armor mesh.", t);
        }
    }
}
