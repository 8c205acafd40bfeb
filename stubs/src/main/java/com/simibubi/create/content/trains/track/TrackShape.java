// Stand-in for Create's TrackShape: the shapes a track block can take, with their axes.
package com.simibubi.create.content.trains.track;

import java.util.List;
import java.util.Locale;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.phys.Vec3;

/**
 * Shapes here carry only their axes and serialized names; Create's shapes also hold more data,
 * such as their normals.
 */
public enum TrackShape implements StringRepresentable {
    NONE, ZO, XO, PD, ND, AN, AS, AE, AW, TN, TS, TE, TW, CR_O, CR_D, CR_PDX, CR_PDZ, CR_NDX, CR_NDZ;

    private static final Vec3 X = new Vec3(1, 0, 0), Z = new Vec3(0, 0, 1), P = new Vec3(1, 0, 1),
        N = new Vec3(-1, 0, 1);

    public List<Vec3> getAxes() {
        return switch (this) {
            case NONE -> List.of();
            case XO, TE, TW -> List.of(X);
            case ZO, TN, TS -> List.of(Z);
            case PD -> List.of(P);
            case ND -> List.of(N);
            case AN -> List.of(new Vec3(0, 1, -1));
            case AS -> List.of(new Vec3(0, 1, 1));
            case AE -> List.of(new Vec3(1, 1, 0));
            case AW -> List.of(new Vec3(-1, 1, 0));
            case CR_O -> List.of(X, Z);
            case CR_D -> List.of(P, N);
            case CR_PDX -> List.of(X, P);
            case CR_PDZ -> List.of(Z, P);
            case CR_NDX -> List.of(X, N);
            case CR_NDZ -> List.of(Z, N);
        };
    }

    @Override
    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
