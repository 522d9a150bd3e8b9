// Stand-in for the Workers mod's DepositItemsToStorage (keeps its state; walks nowhere): only the members the mod calls, working in memory.
package com.talhanation.workers.entities.ai;

import com.talhanation.workers.entities.AbstractWorkerEntity;
import com.talhanation.workers.entities.workarea.StorageArea;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.ai.goal.Goal;

public class DepositItemsToStorage extends Goal {
    public enum State { SELECT_STORAGE, MOVE_TO_STORAGE, OPEN_CHEST, DEPOSIT }

    public final List<StorageArea> storageAreaStack = new ArrayList<>();
    public StorageArea storageArea;
    public State state = State.SELECT_STORAGE;

    public DepositItemsToStorage(AbstractWorkerEntity worker) {}

    public void setState(State next) { state = next; }

    /**
     * Never starts in this stub, unlike the mod's goal.
     */
    @Override public boolean m_8036_() { return false; }
}
