/*
 * Drives the bridge through the Host helpers. Renderers are put in the Uranus registry, meshes
 * from Epic Fight's baker are compared as part-name strings, and drawing posts armour texture
 * events. The static model, its horns, the registry and the installed listeners carry over between
 * cases, so each case depends on what earlier ones left.
 */
package com.belronex.iceandfire.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belronex.example.Host;
import com.iafenvoy.uranus.client.render.armor.IArmorRendererBase;
import java.util.Map;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import yesman.epicfight.api.client.event.EpicFightClientEventHooks;
import yesman.epicfight.api.client.event.types.render.AnimatedArmorTextureEvent;

/** The bridge stays installed once started, so the cases run in order. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class IafArmorMeshBridgeTest {
    /**
     * Vanilla fallback: the plain model from Host.bake, with its seven parts in the baker's order
     * and no extra children.
     */
    static final String GENERIC = "SkinnedMesh[head, hat, body, right_arm, left_arm, right_leg, left_leg]";
    /**
     * The dragon model's head with its horns child, then the hat; the head slot leaves out the
     * body and its tail_plate.
     */
    static final String HELMET = "SkinnedMesh[head, horns, hat]";
    static final ModelPart horns = new ModelPart(Map.of());
    static final HumanoidModel<LivingEntity> armor = Host.model(Map.of("horns", horns), Map.of("tail_plate", new ModelPart(Map.of())));
    static final Item dragonArmor = new Item("test:dragon_armor");

    static String bake(Item item, EquipmentSlot slot) {
        return Host.bake(new ItemStack(item), slot).toString();
    }

    /**
     * Listeners stay registered on the static hook, so every handler installed by earlier starts
     * sees the event.
     */
    static void draw(AnimatedArmorTextureEvent event) {
        EpicFightClientEventHooks.Render.ANIMATED_ARMOR_TEXTURE.post(event);
    }

    @Test
    @Order(1)
    void startInstallsOnlyOnTheClientWithAllThreeMods() {
        IArmorRendererBase.RENDERERS.put(dragonArmor, (entity, stack, slot, model) -> armor);
        // Neither the dedicated-server start nor the client start without uranus may install the
        // bridge, as the generic mesh at the next check shows.
        FMLEnvironment.dist = Dist.DEDICATED_SERVER;
        Host.start("epicfight", "uranus", "iceandfire");
        FMLEnvironment.dist = Dist.CLIENT;
        Host.start("epicfight", "iceandfire");
        assertEquals(GENERIC, bake(dragonArmor, EquipmentSlot.HEAD));

        // Only a client start with all three mods makes the head bake use the registered model.
        Host.start("epicfight", "uranus", "iceandfire");
        assertEquals(HELMET, bake(dragonArmor, EquipmentSlot.HEAD));
    }

    @Test
    @Order(2)
    void eachSlotBakesItsPartsAndKeepsTheRenderersFlags() {
        // The left leg is hidden on the renderer's model, yet the feet and legs slots still bake
        // it, and it is hidden again afterwards.
        armor.leftLeg.visible = false;
        // A slot with no armour parts bakes an empty mesh, not the generic one.
        assertEquals("SkinnedMesh[]", bake(dragonArmor, EquipmentSlot.MAINHAND));
        // Chest takes the body with its tail_plate child and both arms.
        assertEquals("SkinnedMesh[body, tail_plate, right_arm, left_arm]", bake(dragonArmor, EquipmentSlot.CHEST));
        assertEquals("SkinnedMesh[right_leg, left_leg]", bake(dragonArmor, EquipmentSlot.FEET));
        assertEquals("SkinnedMesh[right_leg, left_leg]", bake(dragonArmor, EquipmentSlot.LEGS));
        assertFalse(armor.leftLeg.visible);
        // Head and body are visible again after the leg bakes, so the visibility chosen for one
        // slot does not stick to the model.
        assertTrue(armor.head.visible && armor.body.visible);
    }

    @Test
    @Order(3)
    void itemsWithoutAModelGetTheGenericMesh() {
        Item broken = new Item("test:broken");
        Item noModel = new Item("test:no_model");
        IArmorRendererBase.RENDERERS.put(broken, (entity, stack, slot, model) -> { throw new IllegalStateException("broken"); });
        IArmorRendererBase.RENDERERS.put(noModel, (entity, stack, slot, model) -> null);
        // An empty stack, an item with no renderer, a renderer returning null and one that throws
        // all fall back to the generic mesh. The dragon armour still bakes its own mesh
        // afterwards.
        assertEquals(GENERIC, Host.bake(ItemStack.EMPTY, EquipmentSlot.HEAD).toString());
        assertEquals(GENERIC, bake(new Item("test:no_renderer"), EquipmentSlot.HEAD));
        assertEquals(GENERIC, bake(noModel, EquipmentSlot.HEAD));
        assertEquals(GENERIC, bake(broken, EquipmentSlot.HEAD));
        assertEquals(HELMET, bake(dragonArmor, EquipmentSlot.HEAD));
    }

    @Test
    @Order(4)
    void drawingResetsTheBakedPoseUntilAHandlerFails() {
        // Drawing the dragon armour puts the horns back to their rest rotation of 0.
        horns.xRot = 1;
        draw(new AnimatedArmorTextureEvent(new ItemStack(dragonArmor)));
        assertEquals(0, horns.xRot);

        // A handler failing on this event must not throw out of post. After it, drawing no longer
        // resets the pose, so the horns keep 1.
        draw(new AnimatedArmorTextureEvent(null) {
            @Override
            public ItemStack getItemStack() { throw new IllegalStateException("broken"); }
        });
        horns.xRot = 1;
        draw(new AnimatedArmorTextureEvent(new ItemStack(dragonArmor)));
        assertEquals(1, horns.xRot);
    }
}
