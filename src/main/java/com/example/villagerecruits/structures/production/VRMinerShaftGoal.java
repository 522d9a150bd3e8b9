package com.example.villagerecruits.structures.production;

import com.example.villagerecruits.economy.materials.VillageWorkerRest;
import com.example.villagerecruits.events.WorkerCombatEvacuation;
import com.talhanation.workers.entities.MinerEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Digs the village miner's shaft straight down from the site anchor, one block per tick: the
 * mined item goes into the miner's storage, a ladder from its stock is hung on the shaft's north
 * wall at each step and a torch is set into the south wall every few steps. A miner resting at the
 * stock cap or evacuating its village stands still.
 */
public class VRMinerShaftGoal extends Goal {
    /** A torch every this many blocks of depth, starting with the first block below the anchor. */
    private static final int TORCH_EVERY = 4;

    private final MinerEntity miner;
    public final BlockPos anchor;
    /** Set by VillageProductionManager once it armed a forced deposit for this goal's haul. */
    public boolean depositArmed;
    /** Items mined since the last forced deposit. */
    public int farmedCount;

    public VRMinerShaftGoal(MinerEntity miner, BlockPos anchor) {
        this.miner = miner;
        this.anchor = anchor;
    }

    @Override
    public boolean m_8036_() {
        // A forced deposit, resting, evacuating or full storage keeps the goal from starting, as
        // does a shaft with nothing left to dig.
        return !miner.forcedDeposit && !standsStill() && freeStorageSlot() && nextBlock() != null;
    }

    @Override
    public void m_8037_() {
        // Rechecked on every tick because these conditions can change while the goal keeps
        // running.
        if (miner.forcedDeposit || standsStill() || !freeStorageSlot()) return;
        BlockPos p = nextBlock();
        if (p == null) return;
        Level level = miner.m_9236_();
        mine(level, p);
        // The ladder goes into the block just dug, and nextBlock skips ladders, so it is never dug
        // up again; with no ladder in stock the step stays bare.
        if (take(Items.f_41963_)) {
            // The ladder faces south, so it hangs on the block north of the shaft.
            level.m_7731_(p, Blocks.f_50155_.m_49966_().m_61124_(LadderBlock.f_54337_, Direction.SOUTH), 3);
        }
        // A torch at depths 1, 5, 9 and so on: anchor y=64 and p y=63 give 1 % 4 == 1. take runs
        // only when the depth matches, so no torch is used on other steps.
        if ((anchor.m_123342_() - p.m_123342_()) % TORCH_EVERY == 1 && take(Items.f_42000_)) {
            // The torch stands in a notch cut into the south wall.
            BlockPos notch = p.m_121945_(Direction.SOUTH);
            mine(level, notch);
            level.m_7731_(notch, Blocks.f_50081_.m_49966_(), 3);
        }
        // Walk the miner onto the dug block so it follows the shaft down.
        miner.m_21573_().m_26519_(p.m_123341_() + 0.5, p.m_123342_(), p.m_123343_() + 0.5, 1.0);
    }

    /** The first block of the shaft column that is neither air nor ladder, walking down from the
     *  anchor; null once the shaft reaches bedrock or the world's floor. */
    private BlockPos nextBlock() {
        Level level = miner.m_9236_();
        // Every call rescans from the anchor, so the cost grows with the shaft's depth.
        for (BlockPos p = anchor; p.m_123342_() >= level.m_141937_(); p = p.m_7495_()) {
            BlockState s = level.m_8055_(p);
            if (s.m_60795_() || s.m_60713_(Blocks.f_50155_)) continue;
            return s.m_60713_(Blocks.f_50752_) ? null : p;
        }
        return null;
    }

    /** Break the block and put its item into the miner's storage. */
    private void mine(Level level, BlockPos p) {
        Item item = level.m_8055_(p).m_60734_().m_5456_();
        level.m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
        // When the block has no item, it is still removed, but nothing is stored or counted.
        if (item == Items.f_41852_) return;
        // addToStorage takes from the stack what it stores; only a stored item counts.
        ItemStack mined = new ItemStack(item);
        VillageProductionManager.addToStorage(miner.getInventory(), mined);
        if (mined.m_41619_()) farmedCount++;
    }

    /** Take one of the item from anywhere in the miner's inventory. */
    private boolean take(Item item) {
        SimpleContainer inv = miner.getInventory();
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack s = inv.m_8020_(i);
            // Only one item is taken, from the first matching slot.
            if (!s.m_41619_() && s.m_150930_(item)) {
                s.m_41774_(1);
                return true;
            }
        }
        return false;
    }

    private boolean standsStill() {
        return VillageWorkerRest.isResting(miner.m_20148_()) || WorkerCombatEvacuation.isEvacuating(miner.m_20148_());
    }

    private boolean freeStorageSlot() {
        SimpleContainer inv = miner.getInventory();
        // Slots below 6 are not storage; digging stops once every slot from 6 up is filled.
        for (int i = 6; i < inv.m_6643_(); i++) {
            if (inv.m_8020_(i).m_41619_()) return true;
        }
        return false;
    }
}
