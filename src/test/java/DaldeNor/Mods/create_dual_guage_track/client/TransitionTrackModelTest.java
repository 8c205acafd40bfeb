package DaldeNor.Mods.create_dual_guage_track.client;

import static org.junit.jupiter.api.Assertions.*;

import DaldeNor.Mods.create_dual_guage_track.TestHost;
import DaldeNor.Mods.create_dual_guage_track.content.DualGaugeTrackBlock;
import DaldeNor.Mods.create_dual_guage_track.registry.GaugePair;

import com.railwayteam.railways.registry.CRTrackMaterials.CRTrackType;
import com.simibubi.create.content.trains.track.TrackShape;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.junit.jupiter.api.Test;

import standin.Launcher;

/** Job 15: the straight dual-gauge model redraws its third rail and shears it through transitions. */
class TransitionTrackModelTest {
    // An XO quad from x 0 to 1 at height y spanning z0..z1, i.e. lateral 0.5 - z (lateral is -z on unflipped XO).
    private static BakedQuad q(float y, float z0, float z1) {
        int[] v = new int[32];
        float[][] c = { { 0, z0 }, { 0, z1 }, { 1, z1 }, { 1, z0 } };
        for (int i = 0; i < 4; i++) {
            v[i * 8] = Float.floatToRawIntBits(c[i][0]);
            v[i * 8 + 1] = Float.floatToRawIntBits(y);
            v[i * 8 + 2] = Float.floatToRawIntBits(c[i][1]);
        }
        return new BakedQuad(v, -1, Direction.UP, null, true, true);
    }

    private static final BakedQuad PLUS = q(.1f, -.515f, -.415f), MINUS = q(.125f, 1.415f, 1.515f),
        THIRD = q(.1f, .36f, .46f), TIE = q(.02f, -.75f, 1.75f);

    private static float f(BakedQuad q, int vertex, int k) {
        return Float.intBitsToFloat(q.getVertices()[vertex * 8 + k]);
    }

    // The quads whose vertices all lie at height y with z in (lo, hi).
    private static List<BakedQuad> at(List<BakedQuad> qs, float y, double lo, double hi) {
        return qs.stream().filter(q -> {
            for (int i = 0; i < 4; i++)
                if (f(q, i, 1) != y || f(q, i, 2) <= lo || f(q, i, 2) >= hi) return false;
            return true;
        }).toList();
    }

    private static BakedQuad end(List<BakedQuad> pieces) {
        return pieces.stream().filter(q -> f(q, 2, 0) == 1f).findFirst().orElseThrow();
    }

    @Test
    void wrapsDualStatesAndRedrawsTheThirdRail() {
        Level l = TestHost.level();
        BlockState xo = TestHost.dual(GaugePair.STANDARD_NARROW, TrackShape.XO, false);
        BlockPos s = new BlockPos(0, 0, 0);
        TestHost.lay(l, s, 1, 0, 6, xo);
        l.setBlock(s.offset(6, 0, 0), TestHost.plain(CRTrackType.NARROW_GAUGE, TrackShape.XO), 3);
        TestHost.lay(l, s.offset(0, 0, 5), 1, 0, 6, xo);
        TestHost.lay(l, s.offset(6, 0, 5), 1, 0, 6, xo.setValue(DualGaugeTrackBlock.FLIPPED, true));
        BlockPos plain = s.offset(5, 0, 0), hand = s.offset(5, 0, 5);
        BlockState ps = l.getBlockState(plain), hs = l.getBlockState(hand);

        List<BakedQuad> base = List.of(PLUS, MINUS, THIRD, TIE);
        BakedModel b = (st, d, r) -> base;
        Map<ModelResourceLocation, BakedModel> models = new HashMap<>();
        for (BlockState st : List.of(xo, ps, hs))
            models.put(BlockModelShaper.stateToModelLocation(st), b);
        Launcher.modBus().post(new ModelEvent.ModifyBakingResult(models));
        BakedModel m = models.get(BlockModelShaper.stateToModelLocation(xo));
        assertInstanceOf(TransitionTrackModel.class, m);
        assertSame(m, models.get(BlockModelShaper.stateToModelLocation(ps)));
        assertSame(m, models.get(BlockModelShaper.stateToModelLocation(hs)));

        // No transition: the third rail is gone, the +0.965 rail (not the shared one) is copied 0.875 across onto its line.
        List<BakedQuad> out = m.getQuads(xo, null, null, m.getModelData(l, s, xo, ModelData.EMPTY), null);
        assertEquals(5, out.size());
        assertFalse(out.contains(THIRD));
        assertTrue(out.containsAll(List.of(PLUS, MINUS, TIE)));
        BakedQuad copy = at(out, .1f, .3, .5).get(0);
        assertEquals(.36f, f(copy, 0, 2), 1e-6);
        assertEquals(.46f, f(copy, 1, 2), 1e-6);
        assertEquals(-.515f, f(PLUS, 0, 2));

        // PLAIN: the shared -0.965 rail is cut in four; at the joint (x = 1) it sits 0.4375 in, at x = 0 by
        // 0.4375 * (1 - ease(1/6)) = 0.4375 * 25/27.
        out = m.getQuads(ps, null, null, m.getModelData(l, plain, ps, ModelData.EMPTY), null);
        assertFalse(out.contains(THIRD));
        List<BakedQuad> shared = at(out, .125f, .9, 1.6);
        assertEquals(4, shared.size());
        assertFalse(shared.contains(MINUS));
        BakedQuad last = end(shared);
        assertEquals(.9775f, f(last, 3, 2), 1e-6);
        assertEquals(1.0775f, f(last, 2, 2), 1e-6);
        BakedQuad first = shared.stream().filter(q -> f(q, 0, 0) == 0f).findFirst().orElseThrow();
        assertEquals(1.415 - .4375 * 25 / 27, f(first, 0, 2), 1e-6);
        // The template copy ends on the narrow gauge's other rail (lateral 0.5275) at the joint.
        BakedQuad t = end(at(out, .1f, -.2, .3));
        assertEquals(-.0775f, f(t, 3, 2), 1e-6);

        // HAND: at the joint both copies straddle the centre at lateral +-0.5275, each lifted 1/512 more.
        out = m.getQuads(hs, null, null, m.getModelData(l, hand, hs, ModelData.EMPTY), null);
        assertTrue(out.containsAll(List.of(PLUS, MINUS, TIE)));
        assertFalse(out.contains(THIRD));
        assertEquals(-.0775f, f(end(at(out, .1f + .001953125f, -.2, .3)), 3, 2), 1e-6);
        assertEquals(1.0775f, f(end(at(out, .125f + .00390625f, .9, 1.2)), 2, 2), 1e-6);
    }
}
