// Stand-in for the Workers mod's AnimalPenArea: only the members the mod calls, working in memory.
package com.talhanation.workers.entities.workarea;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class AnimalPenArea extends AbstractWorkAreaEntity {
    public enum AnimalTypes { COW, SHEEP }

    private AnimalTypes animalType;
    private int maxAnimals;

    public AnimalPenArea(EntityType<?> type, Level level) { super(type, level); }

    public void setAnimalType(AnimalTypes t) { animalType = t; }
    /**
     * These three setters keep nothing in this stub; the mod's areas store them.
     */
    public void setSpecial(boolean v) {}
    public void setBreed(boolean v) {}
    public void setSlaughter(boolean v) {}
    public void setMaxAnimals(int n) { maxAnimals = n; }
}
