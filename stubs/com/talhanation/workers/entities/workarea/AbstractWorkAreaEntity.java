// Stand-in for the Workers mod's AbstractWorkAreaEntity: only the members the mod calls, working in memory.
package com.talhanation.workers.entities.workarea;

import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public abstract class AbstractWorkAreaEntity extends Entity {
    /** The scanned area, rebuilt when null. */
    public AABB area;
    private String teamStringID = "";
    private Direction facing = Direction.SOUTH;
    private int width, depth, height;
    private UUID playerUUID;
    private String playerName = "";
    private boolean teamAccess;

    protected AbstractWorkAreaEntity(EntityType<?> type, Level level) { super(type, level); }

    public String getTeamStringID() { return teamStringID; }
    public void setTeamStringID(String id) { teamStringID = id; }
    public Direction getFacing() { return facing; }
    public void setFacing(Direction d) { facing = d; }
    public int getWidthSize() { return width; }
    public void setWidthSize(int v) { width = v; }
    public int getDepthSize() { return depth; }
    public void setDepthSize(int v) { depth = v; }
    public void setHeightSize(int v) { height = v; }
    public UUID getPlayerUUID() { return playerUUID; }
    public void setPlayerUUID(UUID id) { playerUUID = id; }
    public void setPlayerName(String name) { playerName = name; }
    public void setTeamAccess(boolean v) { teamAccess = v; }
}
