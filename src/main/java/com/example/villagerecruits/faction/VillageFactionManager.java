package com.example.villagerecruits.faction;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** The factions of the world, by id. */
public final class VillageFactionManager {
    /** Owner of the workers and work areas that belong to a village rather than a player. */
    public static final UUID FAKE_OWNER = UUID.fromString("6f3c1a52-0b7e-4d8e-9a51-7c2d4e8b1f00");

    /**
     * Insertion order: re-registering an id replaces its faction but keeps its first position.
     */
    private static final Map<String, VillageFaction> FACTIONS = new LinkedHashMap<>();

    private VillageFactionManager() {}

    public static Collection<VillageFaction> getAllFactions() {
        // A live view, not a copy: registering while iterating it can throw
        // ConcurrentModificationException.
        return FACTIONS.values();
    }

    public static VillageFaction getFaction(String id) {
        return id == null ? null : FACTIONS.get(id);
    }

    public static void register(VillageFaction faction) {
        FACTIONS.put(faction.id, faction);
    }

    public static void clear() {
        FACTIONS.clear();
    }
}
