// Stand-in for Ponder's PonderPalette: the overlay colours.
package net.createmod.ponder.api;

public enum PonderPalette {
    WHITE, RED, GREEN, BLUE, INPUT
}
