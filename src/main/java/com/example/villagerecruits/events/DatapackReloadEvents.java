package com.example.villagerecruits.events;

import com.example.villagerecruits.api.DatapackStructureLoader;
import com.example.villagerecruits.special.datapack.DatapackFactionLoader;
import com.example.villagerecruits.structures.meta.CapturedStructures;
import com.example.villagerecruits.structures.meta.StructureMetaStore;

import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Registra i listener dei datapack personalizzati sull'evento {@link AddReloadListenerEvent}.
 * <p>
 * I listener vengono chiamati al caricamento dei datapack e a ogni {@code /reload}.
 */
public class DatapackReloadEvents {

    @SubscribeEvent
    public void onAddReloadListener(AddReloadListenerEvent event) {
        event.addListener(new DatapackStructureLoader());
        event.addListener(new DatapackFactionLoader());
        // Meta delle strutture + strutture catturate.
        event.addListener((ResourceManagerReloadListener) rm -> {
            StructureMetaStore.reload(rm);
            CapturedStructures.load();
        });
    }
}
