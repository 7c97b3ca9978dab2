/*
 * Checks that the bridge's stderr messages are not repeated. After the mods start, an item is
 * baked before and after it gets a Uranus renderer. It and a plain item are then baked and drawn
 * again, and each message must appear exactly once.
 */
package com.belronex.iceandfire.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.belronex.example.Host;
import com.iafenvoy.uranus.client.render.armor.IArmorRendererBase;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import yesman.epicfight.api.client.event.EpicFightClientEventHooks;
import yesman.epicfight.api.client.event.types.render.AnimatedArmorTextureEvent;

class IafArmorMeshBridgeLogTest {
    @Test
    void logsTheRegistrySizeAndEachShadowedItemOnce() {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Standard error is redirected into a buffer so the bridge's messages can be counted
        // afterwards.
        System.setErr(new PrintStream(log, true));
        Host.start("epicfight", "uranus", "iceandfire");
        Item shadowed = new Item("test:shadowed");
        Host.bake(new ItemStack(shadowed), EquipmentSlot.HEAD);
        IArmorRendererBase.RENDERERS.put(shadowed, (entity, stack, slot, model) -> null);
        for (Item item : new Item[] {shadowed, shadowed, new Item("test:plain")}) {
            Host.bake(new ItemStack(item), EquipmentSlot.HEAD);
            EpicFightClientEventHooks.Render.ANIMATED_ARMOR_TEXTURE.post(new AnimatedArmorTextureEvent(new ItemStack(item)));
        }

        String text = log.toString();
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // number of occurrences: text "a X b X" splits into three pieces, giving 2.
        assertEquals(1, text.split("registry holds 1 item", -1).length - 1, text);
        assertEquals(1, text.split("has a Uranus armor model", -1).length - 1, text);
    }
}
