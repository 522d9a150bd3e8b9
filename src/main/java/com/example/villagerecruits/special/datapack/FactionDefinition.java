package com.example.villagerecruits.special.datapack;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** A faction defined by a datapack: {@code vr_factions/<id>.json}. */
public final class FactionDefinition {
    public final ResourceLocation id;
    public final String name;

    private FactionDefinition(ResourceLocation id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Reads a definition; a missing or blank {@code name} throws. Every other key is ignored, with a
     * warning added to {@code warnings}.
     */
    public static FactionDefinition parse(ResourceLocation id, JsonObject json, List<String> warnings) {
        JsonElement name = json.get("name");
        // The string check rejects numbers and booleans, which getAsString would otherwise accept;
        // whitespace-only names count as blank.
        if (name == null || !name.isJsonPrimitive() || !name.getAsJsonPrimitive().isString()
                || name.getAsString().isBlank()) {
            throw new JsonParseException("faction " + id + ": 'name' must be a non-empty string");
        }
        // Reached only after name passed, so a rejected file reports no unknown keys.
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            if (!"name".equals(e.getKey())) warnings.add("faction " + id + ": unknown key '" + e.getKey() + "' ignored");
        }
        return new FactionDefinition(id, name.getAsString());
    }
}
