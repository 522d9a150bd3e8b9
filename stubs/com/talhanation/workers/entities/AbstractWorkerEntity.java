// Stand-in for the Workers mod's AbstractWorkerEntity (slots 0-5 equipment, 6+ storage): only the members the mod calls, working in memory.
package com.talhanation.workers.entities;

import com.talhanation.workers.entities.ai.DepositItemsToStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class AbstractWorkerEntity extends PathfinderMob {
    private final SimpleContainer inventory = new SimpleContainer(18);
    public final List<ItemStack> neededItems = new ArrayList<>();
    public UUID lastStorage;
    public boolean forcedDeposit;
    public int farmedItems;
    private float hunger = 100.0F;
    private UUID owner;
    private boolean owned;
    private int followState;

    protected AbstractWorkerEntity(EntityType<? extends AbstractWorkerEntity> type, Level level) { super(type, level); }

    /**
     * Only the deposit goal is registered here; the mod's workers register further goals.
     */
    @Override protected void m_8099_() { f_21345_.m_25352_(2, new DepositItemsToStorage(this)); }

    public SimpleContainer getInventory() { return inventory; }
    public float getHunger() { return hunger; }
    public void setHunger(float value) { hunger = value; }
    public UUID getOwnerUUID() { return owner; }
    public void setOwnerUUID(Optional<UUID> id) { owner = id.orElse(null); }
    public void setIsOwned(boolean value) { owned = value; }
    public void setFollowState(int state) { followState = state; }
}
