// Stand-in for Minecraft 1.20.1's EntityType: only the members the mod calls, working in memory.
package net.minecraft.world.entity;

import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Sheep> f_20520_ = new EntityType<>(Sheep::new);
    public static final EntityType<Cow> f_20557_ = new EntityType<>(Cow::new);

    private final EntityFactory<T> factory;

    public EntityType(EntityFactory<T> factory) { this.factory = factory; }

    /**
     * Never null here; the game returns null for a feature-disabled type.
     */
    public T m_20615_(Level level) { return factory.m_20721_(this, level); }

    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }
}
