// Stand-in for the Workers mod's ModEntityTypes: only the members the mod calls, working in memory.
package com.talhanation.workers.init;

import com.talhanation.workers.entities.AnimalFarmerEntity;
import com.talhanation.workers.entities.FarmerEntity;
import com.talhanation.workers.entities.LumberjackEntity;
import com.talhanation.workers.entities.MinerEntity;
import com.talhanation.workers.entities.workarea.AnimalPenArea;
import com.talhanation.workers.entities.workarea.CropArea;
import com.talhanation.workers.entities.workarea.LumberArea;
import com.talhanation.workers.entities.workarea.StorageArea;

import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.RegistryObject;

/**
 * Each entity type is built when this class loads, with no registering; in Forge a RegistryObject
 * holds its value only after registration has run.
 */
public class ModEntityTypes {
    public static final RegistryObject<EntityType<LumberjackEntity>> LUMBERJACK = new RegistryObject<>(new EntityType<>(LumberjackEntity::new));
    public static final RegistryObject<EntityType<MinerEntity>> MINER = new RegistryObject<>(new EntityType<>(MinerEntity::new));
    public static final RegistryObject<EntityType<FarmerEntity>> FARMER = new RegistryObject<>(new EntityType<>(FarmerEntity::new));
    public static final RegistryObject<EntityType<AnimalFarmerEntity>> ANIMAL_FARMER = new RegistryObject<>(new EntityType<>(AnimalFarmerEntity::new));
    public static final RegistryObject<EntityType<LumberArea>> LUMBERAREA = new RegistryObject<>(new EntityType<>(LumberArea::new));
    public static final RegistryObject<EntityType<CropArea>> CROPAREA = new RegistryObject<>(new EntityType<>(CropArea::new));
    public static final RegistryObject<EntityType<AnimalPenArea>> ANIMAL_PEN_AREA = new RegistryObject<>(new EntityType<>(AnimalPenArea::new));
    public static final RegistryObject<EntityType<StorageArea>> STORAGEAREA = new RegistryObject<>(new EntityType<>(StorageArea::new));
}
