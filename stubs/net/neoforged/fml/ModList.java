// Stand-in for NeoForge's ModList: the mod ids that the host has loaded.
package net.neoforged.fml;

import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private Set<String> loaded = Set.of();

    public static ModList get() { return INSTANCE; }

    public void setLoaded(String... modIds) { loaded = Set.of(modIds); }

    public boolean isLoaded(String modId) { return loaded.contains(modId); }
}
