// Stand-in for Minecraft's ModelPart: a part with named children, a visible flag and a rotation, built at rest.
package net.minecraft.client.model.geom;

import java.util.Map;
import java.util.stream.Stream;

public final class ModelPart {
    public final Map<String, ModelPart> children;
    public boolean visible = true;
    public float xRot, yRot, zRot;

    public ModelPart(Map<String, ModelPart> children) { this.children = children; }

    public Stream<ModelPart> getAllParts() {
        return Stream.concat(Stream.of(this), children.values().stream().flatMap(ModelPart::getAllParts));
    }

    public void resetPose() { xRot = yRot = zRot = 0; }
}
