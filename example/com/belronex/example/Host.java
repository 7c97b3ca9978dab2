package com.belronex.example;

import com.belronex.iceandfire.IceAndFireCompat;
import com.iafenvoy.uranus.client.render.armor.IArmorRendererBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

import yesman.epicfight.api.client.event.EpicFightClientEventHooks;
import yesman.epicfight.api.client.event.types.render.AnimatedArmorTextureEvent;
import yesman.epicfight.api.client.model.SkinnedMesh;
import yesman.epicfight.api.client.model.transformer.HumanoidModelBaker;

/**
 * Plays the host's part around the mod, through the stand-ins of stubs/: NeoForge loads it, Ice and Fire
 * registers one armour set's Uranus renderer, and Epic Fight bakes and draws the armour.
 *
 * <p>The arguments are the mod ids that NeoForge marks as loaded; none given: all three.</p>
 */
public final class Host {
    private Host() {}

    public static void main(String[] args) {
        start(args.length == 0 ? new String[] {"epicfight", "uranus", "iceandfire"} : args);

        // Ice and Fire: one renderer for the four pieces of a set, whose model has parts of its own.
        ModelPart horns = new ModelPart(Map.of());
        HumanoidModel<LivingEntity> dragonArmor = model(Map.of("horns", horns), Map.of("tail_plate", new ModelPart(Map.of())));
        Item[] items = {new Item("iceandfire:armor_red_helmet"), new Item("iceandfire:armor_red_chestplate"),
                new Item("iceandfire:armor_red_leggings"), new Item("iceandfire:armor_red_boots"), new Item("minecraft:iron_helmet")};
        EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET, EquipmentSlot.HEAD};
        for (int i = 0; i < 4; i++) {
            IArmorRendererBase.RENDERERS.put(items[i], (entity, stack, slot, model) -> dragonArmor);
        }

        // Epic Fight: bakes each item's mesh, then draws the armour while an animation has turned the horns.
        for (int i = 0; i < items.length; i++) {
            System.out.println(items[i] + " " + slots[i] + ": " + bake(new ItemStack(items[i]), slots[i]));
        }
        horns.xRot = 0.5F;
        System.out.println("horns xRot before the draw: " + horns.xRot);
        for (Item item : items) {
            EpicFightClientEventHooks.Render.ANIMATED_ARMOR_TEXTURE.post(new AnimatedArmorTextureEvent(new ItemStack(item)));
        }
        System.out.println("horns xRot after the draw: " + horns.xRot);
    }

    /** NeoForge: marks the mods loaded, builds the mod on a mod bus, posts client setup and runs its work. */
    public static void start(String... modIds) {
        ModList.get().setLoaded(modIds);
        IEventBus modBus = BusBuilder.builder().build();
        new IceAndFireCompat(modBus);
        modBus.post(new FMLClientSetupEvent()).runWork();
    }

    /** Epic Fight: bakes the armour mesh of a stack worn in a slot, on a plain humanoid model. */
    public static SkinnedMesh bake(ItemStack stack, EquipmentSlot slot) {
        return HumanoidModelBaker.bakeArmor(new LivingEntity(), stack, slot, model(Map.of(), Map.of()));
    }

    /** A humanoid model whose head and body hold the given parts. */
    public static HumanoidModel<LivingEntity> model(Map<String, ModelPart> headParts, Map<String, ModelPart> bodyParts) {
        Map<String, ModelPart> parts = new HashMap<>();
        for (String name : List.of("hat", "right_arm", "left_arm", "right_leg", "left_leg")) {
            parts.put(name, new ModelPart(Map.of()));
        }
        parts.put("head", new ModelPart(headParts));
        parts.put("body", new ModelPart(bodyParts));
        return new HumanoidModel<>(new ModelPart(parts));
    }
}
