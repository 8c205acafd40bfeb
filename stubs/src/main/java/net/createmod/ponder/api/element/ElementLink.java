// Stand-in for Ponder's ElementLink: an identity handle to a scene element.
package net.createmod.ponder.api.element;

public final class ElementLink<T> {
}
