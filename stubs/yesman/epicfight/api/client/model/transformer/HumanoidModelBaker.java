// Stand-in for Epic Fight's HumanoidModelBaker: bakes armour meshes through the registered transformers.
package yesman.epicfight.api.client.model.transformer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import yesman.epicfight.api.client.model.SkinnedMesh;

public final class HumanoidModelBaker {
    private static final List<HumanoidModelTransformer> TRANSFORMERS = new ArrayList<>();

    public static final HumanoidModelTransformer VANILLA_TRANSFORMER = new HumanoidModelTransformer() {
        @Override
        public SkinnedMesh transformArmorModel(HumanoidModel<?> model) {
            List<String> names = new ArrayList<>();
            bake("head", model.head, names);
            bake("hat", model.hat, names);
            bake("body", model.body, names);
            bake("right_arm", model.rightArm, names);
            bake("left_arm", model.leftArm, names);
            bake("right_leg", model.rightLeg, names);
            bake("left_leg", model.leftLeg, names);
            return new SkinnedMesh(names);
        }
    };

    /**
     * Only part names are collected here, whereas Epic Fight bakes the parts' geometry into the
     * mesh.
     */
    private static void bake(String name, ModelPart part, List<String> names) {
        if (!part.visible) return;
        names.add(name);
        part.children.forEach((childName, child) -> bake(childName, child, names));
    }

    public static void registerNewTransformer(HumanoidModelTransformer transformer) { TRANSFORMERS.add(transformer); }

    public static SkinnedMesh bakeArmor(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> model) {
        for (HumanoidModelTransformer transformer : TRANSFORMERS) {
            SkinnedMesh mesh = transformer.transformArmorModel(model, entity, stack, slot);
            if (mesh != null) return mesh;
        }
        return VANILLA_TRANSFORMER.transformArmorModel(model);
    }
}
