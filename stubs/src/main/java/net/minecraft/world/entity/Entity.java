// Stand-in for Minecraft's Entity: something in a level with a view rotation.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private float yRot;

    public Entity(Level level) {}

    public void setYRot(float yRot) { this.yRot = yRot; }

    // yaw 0 looks south (+Z), yaw -90 east (+X); the view stays level
    public Vec3 getLookAngle() {
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw), 0, Math.cos(yaw));
    }
}
