// Stand-in for Epic Fight's HumanoidModelTransformer: turns an armour model into a mesh.
package yesman.epicfight.api.client.model.transformer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import yesman.epicfight.api.client.model.SkinnedMesh;

public abstract class HumanoidModelTransformer {
    public abstract SkinnedMesh transformArmorModel(HumanoidModel<?> model);

    public SkinnedMesh transformArmorModel(HumanoidModel<?> model, LivingEntity entity, ItemStack stack, EquipmentSlot slot) {
        return transformArmorModel(model);
    }
}
