package com.example.villagerecruits.structures.production;

import com.example.villagerecruits.economy.materials.VillageEquipmentStock;
import com.example.villagerecruits.faction.VillageFaction;
import com.example.villagerecruits.faction.VillageFactionManager;
import com.talhanation.workers.entities.AbstractWorkerEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Farmers bake their wheat into bread (3 to 1) and carry it to the village center, where it goes
 * into the faction's equipment stock. A trip that takes over a minute is dropped and the bread
 * stays with the farmer until the next batch is baked.
 */
public final class FarmerBreadDelivery {
    private static final int WHEAT_PER_BREAD = 3;
    private static final long TRIP_TIMEOUT_TICKS = 1200L;
    /**
     * Compared with squared distance: within 3 blocks of the middle of the center block.
     */
    private static final double DELIVER_DIST_SQR = 3.0 * 3.0;
    private static final String BREAD_KEY = "minecraft:bread";

    /** Game time each delivering farmer set out at. */
    private static final Map<UUID, Long> TRIPS = new HashMap<>();

    private FarmerBreadDelivery() {}

    public static void serve(ServerLevel level, VillageProductionManager.Site site, AbstractWorkerEntity worker, long now) {
        // Other subtypes and centerless sites return before baking, so their wheat is left alone.
        if (site.subtype != ProductionSubtype.FARM || site.center == null) return;
        UUID id = worker.m_20148_();
        SimpleContainer inv = worker.getInventory();

        // Bake as much as the storage can hold; a fresh batch sets the farmer on its way.
        int loaves = Math.min(count(inv, Items.f_42405_) / WHEAT_PER_BREAD, breadRoom(inv));
        if (loaves > 0) {
            remove(inv, Items.f_42405_, loaves * WHEAT_PER_BREAD);
            VillageProductionManager.addToStorage(inv, new ItemStack(Items.f_42406_, loaves));
            // Baking mid-trip keeps the first start time, so the limit runs from the first batch.
            TRIPS.putIfAbsent(id, now);
        }
        Long started = TRIPS.get(id);
        if (started == null) return;
        // Strictly over: a trip at exactly 1200 ticks still goes on.
        if (now - started > TRIP_TIMEOUT_TICKS) {
            TRIPS.remove(id);
            return;
        }

        BlockPos c = site.center;
        // Within reach the trip ends even without a faction, so bread for an unknown factionId
        // stays with the farmer.
        if (worker.m_20275_(c.m_123341_() + 0.5, c.m_123342_(), c.m_123343_() + 0.5) <= DELIVER_DIST_SQR) {
            VillageFaction faction = VillageFactionManager.getFaction(site.factionId);
            int bread = count(inv, Items.f_42406_);
            if (faction != null && bread > 0) {
                remove(inv, Items.f_42406_, bread);
                VillageEquipmentStock.add(level, faction, BREAD_KEY, bread);
            }
            TRIPS.remove(id);
            return;
        }
        worker.m_21573_().m_26519_(c.m_123341_() + 0.5, c.m_123342_(), c.m_123343_() + 0.5, 1.0);
    }

    public static boolean isDelivering(UUID workerId) {
        return TRIPS.containsKey(workerId);
    }

    public static void reset() {
        TRIPS.clear();
    }

    /** The item's count in the storage slots (6+). */
    private static int count(SimpleContainer inv, Item item) {
        int n = 0;
        // Slots 0 to 5 are skipped by count, remove and breadRoom alike.
        for (int i = 6; i < inv.m_6643_(); i++) {
            ItemStack s = inv.m_8020_(i);
            if (!s.m_41619_() && s.m_150930_(item)) n += s.m_41613_();
        }
        return n;
    }

    private static void remove(SimpleContainer inv, Item item, int n) {
        for (int i = 6; i < inv.m_6643_() && n > 0; i++) {
            ItemStack s = inv.m_8020_(i);
            if (s.m_41619_() || !s.m_150930_(item)) continue;
            int take = Math.min(n, s.m_41613_());
            s.m_41774_(take);
            n -= take;
            if (s.m_41619_()) inv.m_6836_(i, ItemStack.f_41583_);
        }
    }

    /** How much bread the storage slots can take before any wheat is removed. */
    private static int breadRoom(SimpleContainer inv) {
        int max = new ItemStack(Items.f_42406_).m_41741_();
        int room = 0;
        for (int i = 6; i < inv.m_6643_(); i++) {
            ItemStack s = inv.m_8020_(i);
            // A slot holding any other item adds no room.
            if (s.m_41619_()) room += max;
            else if (s.m_150930_(Items.f_42406_)) room += s.m_41741_() - s.m_41613_();
        }
        return room;
    }
}
