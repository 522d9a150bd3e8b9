package com.example.villagerecruits.entities.ai;

import com.example.villagerecruits.config.VRConfig;
import com.talhanation.recruits.entities.AbstractRecruitEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;

/**
 * Apre porte e cancelli che il recluta incontra sul percorso, tenendoli aperti finché il recluta
 * non li ha superati, poi li richiude a meno che un altro recluta non sia ancora vicino.
 */
public class VRGateInteractGoal extends Goal {
    /** Ticks to keep a door open without seeing the recruit past it (failsafe). */
    private static final int FORGET_TICKS = 40;
    /** Only interact with path doors within this squared distance of the recruit. */
    private static final double MAX_DIST_SQR = 2.5 * 2.5;
    /** Keep the door open while any other recruit is within this radius of it. */
    private static final double COMPANION_RADIUS = 2.5;
    /** Ticks between door scans. */
    private static final int CHECK_INTERVAL = 10;

    private final AbstractRecruitEntity recruit;
    private BlockPos doorPos = BlockPos.f_121853_;
    private boolean hasDoor;
    private boolean passed;
    private float openDirX;
    private float openDirZ;
    private int forgetTime;

    public VRGateInteractGoal(AbstractRecruitEntity recruit) {
        this.recruit = recruit;
    }

    @Override
    public boolean m_8036_() {
        // Scans happen only when the recruit is horizontally blocked, gate opening is enabled in
        // config, and the tick count is at the start of a CHECK_INTERVAL.
        if (!VRConfig.COMMON.GATE_OPENING_ENABLED.get()) return false;
        if (!recruit.f_19862_) return false;
        // Scan for doors only every few ticks. Goals are asked on every other tick, odd or even by
        // the recruit, so a two-tick window meets one of them each interval.
        if (recruit.f_19797_ % CHECK_INTERVAL > 1) return false;
        // Cleared before the scan so a failed scan leaves no stale door for stop() to close.
        hasDoor = false;

        Path path = recruit.m_21573_().m_26570_();
        if (path != null && !path.m_77392_()) {
            int from = path.m_77399_();
            // Looks at the current node and the next one only, capped at the path length.
            int to = Math.min(from + 2, path.m_77398_());
            for (int i = from; i < to; i++) {
                Node node = path.m_77375_(i);
                BlockPos pos = new BlockPos(node.f_77271_, node.f_77272_, node.f_77273_);
                if (tooFar(pos)) continue;
                if (isOperable(pos)) return accept(pos);
            }
        }

        // Fallback: scan the blocks immediately adjacent to the recruit.
        BlockPos foot = recruit.m_20183_();
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockPos side = foot.m_121945_(d);
            if (isOperable(side)) return accept(side);
            BlockPos above = side.m_7494_();
            if (isOperable(above)) return accept(above);
        }
        return false;
    }

    @Override
    public boolean m_8045_() {
        // Runs until the recruit crosses to the far side or FORGET_TICKS (40) ticks pass,
        // whichever comes first.
        return !passed && forgetTime > 0;
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8056_() {
        passed = false;
        forgetTime = FORGET_TICKS;
        // Direction from recruit to door centre at start; tick() compares later directions against
        // it.
        openDirX = (float) (doorPos.m_123341_() + 0.5 - recruit.m_20185_());
        openDirZ = (float) (doorPos.m_123343_() + 0.5 - recruit.m_20189_());
        setOpen(true);
    }

    @Override
    public void m_8037_() {
        forgetTime--;
        float dx = (float) (doorPos.m_123341_() + 0.5 - recruit.m_20185_());
        float dz = (float) (doorPos.m_123343_() + 0.5 - recruit.m_20189_());
        // Da aperto (dx*openDirX + dz*openDirZ > 0) a passato (< 0): vale sia per la porta sia per il
        // cancello, che hanno centro a metà blocco.
        if (openDirX * dx + openDirZ * dz < 0.0F) {
            passed = true;
        }
    }

    @Override
    public void m_8041_() {
        // Keep the door open while another recruit is at it; otherwise close it once we've cleared it.
        if (hasDoor && !companionAtDoor()) {
            setOpen(false);
        }
        hasDoor = false;
    }

    private boolean accept(BlockPos pos) {
        // Stored as an immutable copy so later changes to a mutable position cannot move the
        // target.
        doorPos = pos.m_7949_();
        hasDoor = true;
        return true;
    }

    private boolean tooFar(BlockPos pos) {
        // Uses the recruit's own Y so only horizontal distance counts against the 2.5-block limit.
        return recruit.m_20275_(pos.m_123341_() + 0.5, recruit.m_20186_(), pos.m_123343_() + 0.5) > MAX_DIST_SQR;
    }

    private boolean isOperable(BlockPos pos) {
        Level level = recruit.m_9236_();
        Block block = level.m_8055_(pos).m_60734_();
        if (block instanceof FenceGateBlock) return true;
        // Doors: only wooden ones.
        return block instanceof DoorBlock && DoorBlock.m_52745_(level, pos);
    }

    private boolean companionAtDoor() {
        AABB box = new AABB(doorPos).m_82400_(COMPANION_RADIUS);
        return !recruit.m_9236_().m_6443_(AbstractRecruitEntity.class, box,
                e -> e != recruit && e.m_6084_()).isEmpty();
    }

    /**
     * If the block is no longer a gate or door, hasDoor is cleared so stop() does nothing to it.
     */
    private void setOpen(boolean open) {
        if (!hasDoor) return;
        Level level = recruit.m_9236_();
        BlockState state = level.m_8055_(doorPos);
        Block block = state.m_60734_();
        if (block instanceof FenceGateBlock) {
            applyGate(level, doorPos, state, open);
            syncTwinGate(level, doorPos, state, open);
        } else if (block instanceof DoorBlock doorBlock) {
            if (state.m_61143_(DoorBlock.f_52727_) != open) {
                doorBlock.m_153165_(recruit, level, state, doorPos, open);
            }
        } else {
            hasDoor = false;
        }
    }

    /**
     * Opens or closes a fence gate; when opening, turns it to swing away from the recruit if it
     * faces the recruit.
     */
    private void applyGate(Level level, BlockPos pos, BlockState state, boolean open) {
        if (state.m_61143_(FenceGateBlock.f_53341_) == open) return;
        BlockState next = state;
        if (open) {
            Direction facing = recruit.m_6350_();
            // Only a gate facing straight back at the recruit is turned to the recruit's facing,
            // so it swings away.
            if (next.m_61143_(FenceGateBlock.f_54117_) == facing.m_122424_()) {
                next = next.m_61124_(FenceGateBlock.f_54117_, facing);
            }
        }
        next = next.m_61124_(FenceGateBlock.f_53341_, open);
        // Flag 3 updates neighbours and sends the change to clients.
        level.m_7731_(pos, next, 3);
        level.m_5594_(null, pos, open ? SoundEvents.f_11873_ : SoundEvents.f_11872_,
                SoundSource.BLOCKS, 1.0F, 1.0F);
        level.m_142346_(recruit, open ? GameEvent.f_157796_ : GameEvent.f_157793_, pos);
    }

    /**
     * Applies the same open state to the adjacent gates along the gate's width, so double gates
     * open and close together.
     */
    private void syncTwinGate(Level level, BlockPos pos, BlockState state, boolean open) {
        // Axis perpendicular to the gate's facing, i.e. along its width, where a twin gate would
        // sit.
        Direction.Axis axis = state.m_61143_(FenceGateBlock.f_54117_).m_122427_().m_122434_();
        for (Direction d : Direction.Plane.HORIZONTAL) {
            if (d.m_122434_() != axis) continue;
            BlockPos twinPos = pos.m_121945_(d);
            BlockState twin = level.m_8055_(twinPos);
            if (twin.m_60734_() != state.m_60734_()) continue;
            if (twin.m_61143_(FenceGateBlock.f_54117_).m_122434_()
                    != state.m_61143_(FenceGateBlock.f_54117_).m_122434_()) continue;
            // State is set directly without another twin search, so only the immediate neighbours
            // on each side are synced.
            applyGate(level, twinPos, twin, open);
        }
    }
}
