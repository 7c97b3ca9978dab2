// Stand-in for Epic Fight's AnimatedArmorTextureEvent: posted as an armour stack is drawn.
package yesman.epicfight.api.client.event.types.render;

import net.minecraft.world.item.ItemStack;

public class AnimatedArmorTextureEvent {
    private final ItemStack stack;

    public AnimatedArmorTextureEvent(ItemStack stack) { this.stack = stack; }

    public ItemStack getItemStack() { return stack; }
}
