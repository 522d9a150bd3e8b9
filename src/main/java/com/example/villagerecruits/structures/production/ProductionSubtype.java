package com.example.villagerecruits.structures.production;

import com.example.villagerecruits.economy.materials.ResourceFamily;

import java.util.Locale;

/**
 * The production subtypes. Everything that varies per subtype lives here — the structure key and the
 * resource family.
 */
public enum ProductionSubtype {
    LUMBER(ResourceFamily.WOOD,  "vr_production:lumber_camp"),
    MINE(ResourceFamily.STONE,   "vr_production:mine_entrance"),
    WOOL(ResourceFamily.WOOL,    "vr_production:sheep_pen"),
    // FARM, COW and FORGE carry no resource family.
    FARM(null,                   "vr_production:wheat_farm"),
    COW(null,                    "vr_production:cow_pen"),
    FORGE(null,                  "vr_production:forge");

    /** The resource family this subtype produces, or null. */
    public final ResourceFamily family;
    /** Structure key of this kind's building. */
    public final String structureKey;

    ProductionSubtype(ResourceFamily family, String structureKey) {
        this.family = family;
        this.structureKey = structureKey;
    }

    /** Lowercase handle of this subtype. */
    public String metaSubtype() { return name().toLowerCase(Locale.ROOT); }

    /** Parse a subtype name (trimmed, case-insensitive) back to the enum; null when unrecognised. */
    public static ProductionSubtype parse(String s) {
        if (s == null) return null;
        try {
            // Input is trimmed and upper-cased with the root locale, so " mine " parses to MINE
            // whatever the default locale is.
            return ProductionSubtype.valueOf(s.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The kind whose building has this structure key, or null for any non-subtype structure. */
    public static ProductionSubtype forStructureKey(String key) {
        if (key == null) return null;
        for (ProductionSubtype s : values()) {
            // Matching is exact and case-sensitive. The first subtype in declaration order wins,
            // and keys are unique here.
            if (s.structureKey.equals(key)) return s;
        }
        return null;
    }

    /**
     * Weighted pick from {@code t} in [0,1): lumber and mine dominate, farm and cow roughly equal,
     * wool/forge rare.
     */
    public static ProductionSubtype pick(double t) {
        // Each band's width is its probability: lumber 30%, mine 25%, farm 15%, cow 15%, wool 8%,
        // forge 7%. Values below 0 give LUMBER and values of 1 or more give FORGE.
        if (t < 0.30) return LUMBER;   // 0.00 - 0.30
        if (t < 0.55) return MINE;     // 0.30 - 0.55
        if (t < 0.70) return FARM;     // 0.55 - 0.70
        if (t < 0.85) return COW;      // 0.70 - 0.85
        if (t < 0.93) return WOOL;     // 0.85 - 0.93
        return FORGE;                  // 0.93 - 1.00
    }
}
