package com.example.villagerecruits.economy.materials;

/** The families of building material a village stocks. */
public enum ResourceFamily {
    /**
     * The names are save keys in faction data; renaming one drops its stock on load.
     */
    WOOD, STONE, WOOL
}
