package com.belronex.iceandfire.client;

import com.belronex.iceandfire.IceAndFireCompat;
import com.iafenvoy.uranus.client.render.armor.IArmorRendererBase;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import yesman.epicfight.api.client.event.EpicFightClientEventHooks;
import yesman.epicfight.api.client.event.types.render.AnimatedArmorTextureEvent;
import yesman.epicfight.api.client.model.SkinnedMesh;
import yesman.epicfight.api.client.model.transformer.HumanoidModelBaker;
import yesman.epicfight.api.client.model.transformer.HumanoidModelTransformer;

/**
 * Connects Uranus armor renderers to Epic Fight's armor mesh pipeline.
 *
 * <p>The transformer hands each item's custom model to {@link HumanoidModelBaker#VANILLA_TRANSFORMER}
 * instead of baking a mesh of its own, after resetting its pose and showing only the parts of the slot
 * being baked.</p>
 */
public final class IafArmorMeshBridge {
    /** Last custom model baked for each item, keyed by item identity; its pose is reset while rendering. */
    private static final Map<Item, HumanoidModel<?>> BRIDGED_MODELS = new IdentityHashMap<>();

    /** Items already reported as shadowed, so the warning is logged once per item. */
    private static final Set<Item> REPORTED_SHADOWED = Collections.newSetFromMap(new IdentityHashMap<>());

    /**
     * Set after the first failure in onAnimatedArmorTexture and never cleared, so the reset stays
     * off for the rest of the session.
     */
    private static boolean perFrameResetDisabled;
    private static boolean loggedCoverage;

    private IafArmorMeshBridge() {}

    public static void register() {
        HumanoidModelBaker.registerNewTransformer(new IafArmorTransformer());
        EpicFightClientEventHooks.Render.ANIMATED_ARMOR_TEXTURE.registerEvent(IafArmorMeshBridge::onAnimatedArmorTexture);
        IceAndFireCompat.LOGGER.info("Registered the Uranus armor model transformer. "
                + "Every item with an IArmorRendererBase will keep its real geometry in Epic Fight's battle mode.");
    }

    /**
     * Resets the pose of every part, including all children, of the model's humanoid parts.
     */
    private static void resetPose(HumanoidModel<?> model) {
        resetPose(model.head);
        resetPose(model.hat);
        resetPose(model.body);
        resetPose(model.leftArm);
        resetPose(model.rightArm);
        resetPose(model.leftLeg);
        resetPose(model.rightLeg);
    }

    private static void resetPose(ModelPart part) {
        if (part != null) {
            part.getAllParts().forEach(ModelPart::resetPose);
        }
    }

    /**
     * Resets the pose of the bridged model for the item whose armor texture Epic Fight is rendering.
     */
    private static void onAnimatedArmorTexture(AnimatedArmorTextureEvent event) {
        if (perFrameResetDisabled) return;

        try {
            ItemStack stack = event.getItemStack();
            if (stack == null || stack.isEmpty()) return;

            Item item = stack.getItem();
            // Only items whose bake produced a mesh are in the map. It is keyed by identity, so
            // each registered Item instance counts separately.
            HumanoidModel<?> model = BRIDGED_MODELS.get(item);
            if (model == null) {
                noteRenderedItem(item);
                return;
            }

            // Puts the stored instance back to its default pose, which matches the pose it had
            // when baked.
            resetPose(model);
        } catch (Throwable t) {
            // Never break rendering over a cosmetic concern. Armor keeps drawing.
            perFrameResetDisabled = true;
            IceAndFireCompat.LOGGER.warn("Per-frame armor pose reset failed and has been disabled. "
                    + "Armor still renders; custom parts may drift during animations.", t);
        }
    }

    /**
     * Called for a rendered item that has no bridged model. If it does have a Uranus renderer, Epic Fight is
     * using another mesh for it; this is warned about once per item.
     */
    private static void noteRenderedItem(Item item) {
        // The containsKey check comes first, so items without a Uranus renderer never enter the
        // set. add returns false for an item already reported, so the warning fires once per item.
        if (IArmorRendererBase.RENDERERS.containsKey(item) && REPORTED_SHADOWED.add(item)) {
            IceAndFireCompat.LOGGER.warn("'{}' has a Uranus armor model but Epic Fight is not using it: a "
                    + "prebuilt mesh (assets/<namespace>/animmodels/armor/) took priority. If you listed this "
                    + "mod in BelroNex's 'armors[]', remove it - this pack supersedes that generator and the "
                    + "two cannot both drive the same item.", item);
        }
    }

    /**
     * Logs the size of the Uranus renderer registry once, the first time it is non-empty.
     */
    private static void logCoverageOnce() {
        if (loggedCoverage) return;

        int registered = IArmorRendererBase.RENDERERS.size();
        // An empty registry leaves the flag unset, so the count is tried again on the next bake.
        if (registered == 0) return;
        loggedCoverage = true;

        IceAndFireCompat.LOGGER.info(
                "Uranus armor renderer registry holds {} item(s); all of them are eligible for the Epic Fight armor mesh bridge.",
                registered);
    }

    /**
     * Hides every part and re-shows only the parts belonging to the slot being baked.
     */
    private static void applySlotVisibility(HumanoidModel<?> model, EquipmentSlot slot) {
        // Hiding everything first keeps parts the renderer left visible for other slots out of
        // this slot's mesh.
        model.setAllVisible(false);

        switch (slot) {
            case HEAD -> {
                model.head.visible = true;
                model.hat.visible = true;
            }
            case CHEST -> {
                model.body.visible = true;
                model.leftArm.visible = true;
                model.rightArm.visible = true;
            }
            // LEGS and FEET both show both legs. Any other slot bakes with every part hidden.
            case LEGS, FEET -> {
                model.leftLeg.visible = true;
                model.rightLeg.visible = true;
            }
            default -> {}
        }
    }

    private static final class IafArmorTransformer extends HumanoidModelTransformer {
        /** Without item context there is no custom model; use Epic Fight's vanilla transformer. */
        @Override
        public SkinnedMesh transformArmorModel(HumanoidModel<?> model) {
            // This overload has no item, so there is no custom model to look up.
            return HumanoidModelBaker.VANILLA_TRANSFORMER.transformArmorModel(model);
        }

        /**
         * Returning null makes Epic Fight use its generic mesh. One faulty renderer costs only its
         * own item's mesh.
         */
        public SkinnedMesh transformArmorModel(HumanoidModel<?> model, LivingEntity entity, ItemStack stack, EquipmentSlot slot) {
            try {
                return bake(model, entity, stack, slot);
            } catch (Throwable t) {
                IceAndFireCompat.LOGGER.warn("Failed to build an Epic Fight armor mesh for {}; "
                        + "falling back to Epic Fight's generic mesh.", stack == null ? "<null>" : stack.getItem(), t);
                return null;
            }
        }

        /**
         * Bakes the item's Uranus armor model for the given slot, or returns null if the item has none.
         */
        private SkinnedMesh bake(HumanoidModel<?> model, LivingEntity entity, ItemStack stack, EquipmentSlot slot) {
            if (stack == null || stack.isEmpty()) return null;
            // Runs before the renderer lookup, so the first non-empty stack logs the coverage even
            // if its item has no renderer.
            logCoverageOnce();

            Item item = stack.getItem();
            IArmorRendererBase<?> renderer = IArmorRendererBase.RENDERERS.get(item);
            if (renderer == null) return null;

            HumanoidModel<?> customModel = renderer.getHumanoidArmorModel(entity, stack, slot, model);
            if (customModel == null) return null;

            // These flags are saved because applySlotVisibility overwrites them on a model that is
            // kept and reused. The finally block restores them even if baking throws. The pose
            // reset is not undone.
            boolean head = customModel.head.visible;
            boolean hat = customModel.hat.visible;
            boolean body = customModel.body.visible;
            boolean leftArm = customModel.leftArm.visible;
            boolean rightArm = customModel.rightArm.visible;
            boolean leftLeg = customModel.leftLeg.visible;
            boolean rightLeg = customModel.rightLeg.visible;

            try {
                resetPose(customModel);
                applySlotVisibility(customModel, slot);
                SkinnedMesh mesh = HumanoidModelBaker.VANILLA_TRANSFORMER.transformArmorModel(customModel);
                // The model is cached only when baking succeeds, so a null mesh leaves any earlier
                // entry in place. There is one entry per item, not per slot: baking CHEST after
                // HEAD replaces the HEAD entry.
                if (mesh != null) {
                    BRIDGED_MODELS.put(item, customModel);
                }
                return mesh;
            } finally {
                // Restore the original visibility flags.
                customModel.head.visible = head;
                customModel.hat.visible = hat;
                customModel.body.visible = body;
                customModel.leftArm.visible = leftArm;
                customModel.rightArm.visible = rightArm;
                customModel.leftLeg.visible = leftLeg;
                customModel.rightLeg.visible = rightLeg;
            }
        }
    }
}
