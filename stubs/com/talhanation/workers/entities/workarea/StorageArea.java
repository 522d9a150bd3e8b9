// Stand-in for the Workers mod's StorageArea: only the members the mod calls, working in memory.
package com.talhanation.workers.entities.workarea;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class StorageArea extends AbstractWorkAreaEntity {
    public enum StorageType {
        LUMBERS, MINERS, FARMERS, ANIMAL_FARMERS;

        public int getIndex() { return ordinal(); }
    }

    private int storageTypes;

    public StorageArea(EntityType<?> type, Level level) { super(type, level); }

    public Set<StorageType> getStorageTypes() {
        Set<StorageType> out = EnumSet.noneOf(StorageType.class);
        for (StorageType t : StorageType.values()) if ((storageTypes & 1 << t.getIndex()) != 0) out.add(t);
        return out;
    }

    public void setStorageTypes(int mask) { storageTypes = mask; }
}
