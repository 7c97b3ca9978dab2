// Stand-in for Epic Fight's client event hooks: listeners registered on a hook get every event posted to it.
package yesman.epicfight.api.client.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import yesman.epicfight.api.client.event.types.render.AnimatedArmorTextureEvent;

public final class EpicFightClientEventHooks {
    public static final class Render {
        public static final Hook<AnimatedArmorTextureEvent> ANIMATED_ARMOR_TEXTURE = new Hook<>();
    }

    public static final class Hook<E> {
        private final List<Consumer<E>> listeners = new ArrayList<>();

        public void registerEvent(Consumer<E> listener) { listeners.add(listener); }

        public void post(E event) { listeners.forEach(listener -> listener.accept(event)); }
    }
}
