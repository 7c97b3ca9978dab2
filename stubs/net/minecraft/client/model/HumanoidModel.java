// Stand-in for Minecraft's HumanoidModel: the seven humanoid parts, taken from a root part's children.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> {
    public final ModelPart head, hat, body, rightArm, leftArm, rightLeg, leftLeg;

    public HumanoidModel(ModelPart root) {
        // A missing child gives null here, unlike Minecraft, whose getChild throws.
        head = root.children.get("head");
        hat = root.children.get("hat");
        body = root.children.get("body");
        rightArm = root.children.get("right_arm");
        leftArm = root.children.get("left_arm");
        rightLeg = root.children.get("right_leg");
        leftLeg = root.children.get("left_leg");
    }

    public void setAllVisible(boolean visible) {
        head.visible = hat.visible = body.visible = rightArm.visible = leftArm.visible = rightLeg.visible = leftLeg.visible = visible;
    }
}
