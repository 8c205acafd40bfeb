// Stand-in for Ponder's WorldSectionElement: a shown section of the scene world.
package net.createmod.ponder.api.element;

public interface WorldSectionElement {
}
