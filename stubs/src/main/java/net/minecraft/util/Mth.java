// Stand-in for Minecraft's Mth: the math helpers that are called.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static boolean equal(double a, double b) { return Math.abs(b - a) < 1.0E-5; }
}
