// Stand-in for Epic Fight's SkinnedMesh: the names of the parts baked into it, in order.
package yesman.epicfight.api.client.model;

import java.util.List;

public class SkinnedMesh {
    private final List<String> parts;

    public SkinnedMesh(List<String> parts) { this.parts = parts; }

    @Override
    public String toString() { return "SkinnedMesh" + parts; }
}
