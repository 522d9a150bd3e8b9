// Stand-in for Minecraft 1.20.1's RandomSource: only the members the mod calls, working in memory.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    double m_188500_();
    float m_188501_();
    long m_188505_();
    int m_188503_(int bound);

    static RandomSource m_216335_(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            public double m_188500_() { return r.nextDouble(); }
            public float m_188501_() { return r.nextFloat(); }
            public long m_188505_() { return r.nextLong(); }
            public int m_188503_(int bound) { return r.nextInt(bound); }
        };
    }
}
