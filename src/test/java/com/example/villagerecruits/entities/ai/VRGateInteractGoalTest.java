/*
 * Places gates and doors on a flat world and spawns recruits facing east. The first test expects a
 * blocked recruit whose path runs through a gate to open that gate and its neighbor, turned to
 * face east, and to close both once the recruit stands past them. The second test covers a door
 * beside a blocked recruit. It expects the door to open, then close after the recruit has been
 * unblocked for a while, and to stay open while a second recruit stands near it. An iron door must
 * stay shut, and so must any door when gate opening is off.
 */
package com.example.villagerecruits.entities.ai;

import static org.junit.jupiter.api.Assertions.*;

import com.example.villagerecruits.TestWorld;
import com.example.villagerecruits.config.VRConfig;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import java.util.List;
import net.minecraft.core.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.pathfinder.*;
import org.junit.jupiter.api.Test;

class VRGateInteractGoalTest {
    static final BlockPos AT = new BlockPos(1, -60, 0), UP = AT.m_7494_(), TWIN = new BlockPos(1, -60, 1);
    MinecraftServer server = TestWorld.start();
    ServerLevel level = server.m_129783_();

    /** A blocked recruit at x facing east to AT, with AT on its path if asked; its full goal ticks fall on its odd tick counts. */
    AbstractRecruitEntity recruit(double x, boolean path) {
        AbstractRecruitEntity r;
        // Spawning is retried until the server tick plus the entity id is odd, which fixes the
        // recruit's tick phase so the tick counts in the tests always line up the same way.
        do r = new AbstractRecruitEntity(null, level) {}; while ((server.m_129921_() + r.m_19879_()) % 2 == 0);
        r.m_7678_(x, -60, 0.5, -90F, 0F);
        // Setting this flag is what makes the recruit count as blocked in these tests.
        r.f_19862_ = true;
        // The path has a single node at AT, so the gate or door there lies on the recruit's path.
        if (path) r.m_21573_().m_26536_(new Path(List.of(new Node(1, -60, 0))), 1.0);
        level.m_7967_(r);
        return r;
    }

    void door(Block b) {
        level.m_7731_(AT, b.m_49966_(), 3);
        // The upper half is set separately because placing the lower door block alone does not
        // place its top.
        level.m_7731_(UP, b.m_49966_().m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER), 3);
    }

    boolean open(BlockPos p) {
        var s = level.m_8055_(p);
        // Doors and fence gates keep their open state in different properties, so the property is
        // chosen by block type.
        return s.m_61143_(s.m_60734_() instanceof DoorBlock ? DoorBlock.f_52727_ : FenceGateBlock.f_53341_);
    }

    @Test
    void blockedRecruitOpensGateOnItsPathAndClosesItOncePast() {
        var gate = Blocks.f_50192_.m_49966_().m_61124_(FenceGateBlock.f_54117_, Direction.WEST);
        level.m_7731_(AT, gate, 3);
        level.m_7731_(TWIN, gate, 3);
        AbstractRecruitEntity r = recruit(-0.5, true);
        // The recruit starts out unblocked for 11 ticks; after it becomes blocked, the gate must
        // still be shut at 8 ticks and open by 10.
        r.f_19862_ = false;
        TestWorld.tick(server, 11);
        r.f_19862_ = true;
        TestWorld.tick(server, 8);
        assertFalse(open(AT));
        TestWorld.tick(server, 2);
        assertTrue(open(AT) && open(TWIN));
        // The gate was placed facing west and must end up facing east, the recruit's own facing.
        assertEquals(Direction.EAST, level.m_8055_(AT).m_61143_(FenceGateBlock.f_54117_));
        r.m_6034_(2.5, -60, 0.5);
        TestWorld.tick(server, 2);
        assertFalse(open(AT) || open(TWIN));
        server.stop();
    }

    @Test
    void doorBesideTimesOutStaysForCompanionIronAndConfigOff() {
        door(Blocks.f_50154_);
        AbstractRecruitEntity r = recruit(0.5, false);
        TestWorld.tick(server, 1);
        assertTrue(open(AT) && open(UP));
        r.f_19862_ = false;
        // Unblocked after tick 1, the door is still open 39 ticks later and shut one tick after
        // that, so it closes on the 40th unblocked tick.
        TestWorld.tick(server, 39);
        assertTrue(open(AT));
        TestWorld.tick(server, 1);
        assertFalse(open(AT) || open(UP));

        r.f_19862_ = true;
        // A second, unblocked recruit stands just east of the door. After the first recruit moves
        // away, the door must stay open.
        recruit(2.5, false).f_19862_ = false;
        TestWorld.tick(server, 10);
        r.m_6034_(3.5, -60, 0.5);
        TestWorld.tick(server, 2);
        assertTrue(open(AT));
        server.stop();

        for (boolean on : new boolean[] {true, false}) {
            server = TestWorld.start();
            level = server.m_129783_();
            VRConfig.COMMON.GATE_OPENING_ENABLED.set(on);
            // With the option on, an iron door is placed; with it off, the same door as before.
            // Neither may be open after 20 ticks.
            door(on ? Blocks.f_50166_ : Blocks.f_50154_);
            recruit(0.5, true);
            TestWorld.tick(server, 20);
            assertFalse(open(AT));
            server.stop();
        }
    }
}
