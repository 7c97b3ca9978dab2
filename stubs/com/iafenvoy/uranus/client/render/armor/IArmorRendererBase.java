// Stand-in for Uranus's armour renderer: gives an item's custom armour model; RENDERERS maps items to renderers.
package com.iafenvoy.uranus.client.render.armor;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface IArmorRendererBase<T extends LivingEntity> {
    Map<Item, IArmorRendererBase<?>> RENDERERS = new HashMap<>();

    HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> model);
}
