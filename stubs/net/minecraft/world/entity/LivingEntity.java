// Stand-in for Minecraft's LivingEntity: the entity wearing the armour.
package net.minecraft.world.entity;

public class LivingEntity {}
