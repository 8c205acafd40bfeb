// Stand-in for Minecraft's TextureAtlasSprite: an opaque texture handle.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {}
