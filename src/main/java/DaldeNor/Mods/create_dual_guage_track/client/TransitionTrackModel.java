package DaldeNor.Mods.create_dual_guage_track.client;

import DaldeNor.Mods.create_dual_guage_track.content.DualGaugeTrackBlock;
import DaldeNor.Mods.create_dual_guage_track.content.NarrowTransitions;
import DaldeNor.Mods.create_dual_guage_track.content.NarrowTransitions.Kind;
import DaldeNor.Mods.create_dual_guage_track.content.NarrowTransitions.Transition;
import DaldeNor.Mods.create_dual_guage_track.registry.GaugePair;

import com.simibubi.create.content.trains.track.TrackBlock;
import com.simibubi.create.content.trains.track.TrackShape;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.DoublePredicate;
import java.util.function.DoubleUnaryOperator;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.model.BakedModelWrapper;
import net.neoforged.neoforge.client.model.data.ModelData;
import net.neoforged.neoforge.client.model.data.ModelProperty;

/**
 * Wraps the dual gauge track model: the third rail is redrawn from the outer
 * rail on its side, and at narrow-end transitions the rail and seat quads are
 * sheared across the section.
 */
public class TransitionTrackModel extends BakedModelWrapper<BakedModel> {

	private static final ModelProperty<Transition> TRANSITION = new ModelProperty<>();

	/**
	 * Every vertex of a quad must lie within this lateral distance of a rail's
	 * line for the quad to count as part of that rail.
	 */
	private static final double RAIL_BAND = 2 * 0.08;

	/**
	 * A quad with a vertex below this height is never part of a rail.
	 */
	private static final double RAIL_MIN_Y = 0.05;

	/**
	 * Entries are never removed, and the key ignores the random source and any other model data.
	 * The quads for a state, side, render type and transition must therefore depend on nothing
	 * else. Equal transitions share one entry.
	 */
	private final Map<Key, List<BakedQuad>> cache = new ConcurrentHashMap<>();

	private record Key(BlockState state, Direction side, RenderType renderType, Transition transition) {}

	public TransitionTrackModel(BakedModel original) {
		super(original);
	}

	@Override
	public ModelData getModelData(BlockAndTintGetter level, BlockPos pos, BlockState state, ModelData modelData) {
		ModelData data = super.getModelData(level, pos, state, modelData);
		// Only states with a narrow end look up a transition; the rest carry no TRANSITION and so
		// are not sheared.
		if (!state.hasProperty(DualGaugeTrackBlock.NARROW_END)
			|| state.getValue(DualGaugeTrackBlock.NARROW_END) == DualGaugeTrackBlock.NarrowEnd.NONE)
			return data;
		Transition t = NarrowTransitions.transitionAt(level, pos, state);
		return t == null ? data : data.derive().with(TRANSITION, t)
			.build();
	}

	@Override
	public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource rand, ModelData data,
		RenderType renderType) {
		List<BakedQuad> quads = super.getQuads(state, side, rand, data, renderType);
		Transition t = data.get(TRANSITION);
		// A null state and blocks other than dual gauge track get the wrapped model's quads
		// unchanged.
		if (state == null || quads.isEmpty() || !(state.getBlock() instanceof DualGaugeTrackBlock))
			return quads;
		if (t == null) {
			// No transition: only the third rail is redrawn from the outer
			// rail on its side.
			if (!state.hasProperty(TrackBlock.SHAPE)
				|| !NarrowTransitions.canTransition(state.getValue(TrackBlock.SHAPE)))
				return quads;
			return cache.computeIfAbsent(new Key(state, side, renderType, null),
				k -> faceThirdRail(quads, state));
		}
		return cache.computeIfAbsent(new Key(state, side, renderType, t), k -> slide(quads, state, t));
	}

	/**
	 * Drops the third rail's quads and replaces them with copies of the outer
	 * rail on the same side, together with its seats, shifted onto the third
	 * rail's line.
	 */
	private static List<BakedQuad> faceThirdRail(List<BakedQuad> quads, BlockState state) {
		GaugePair pair = GaugePair.of(((DualGaugeTrackBlock) state.getBlock()).getMaterial());
		if (pair == null)
			return quads;
		Frame frame = frame(state, null);
		double third = pair.modelThirdRail();
		double outer = pair.centredHalfGauge;
		// upper tells which side the third rail lies on, by comparing it with the first offset
		// gauge's shared rail. getFirst throws when offsetGauges is empty.
		boolean upper = third > pair.offsetGauges.getFirst().sharedRail();

		List<BakedQuad> out = new ArrayList<>(quads.size());
		List<BakedQuad> template = new ArrayList<>();
		for (BakedQuad quad : quads) {
			// The third-rail test comes first, so a quad within the band of both lines is dropped
			// rather than copied.
			if (onRail(quad, frame.lateral, third))
				continue;
			out.add(quad);
			if (onRail(quad, frame.lateral, upper ? outer : -outer))
				template.add(quad);
		}
		// The seats under the template rail are copied along with it.
		template.addAll(frame.seats(quads, upper ? outer : -outer));
		// The shift is constant: with third 0.2 and outer 0.7 on the upper side, every template
		// quad moves by -0.5 across the track.
		for (BakedQuad quad : template)
			out.add(frame.moved(quad, quad.getVertices(), quad.getVertices().length / 4,
				w -> third - (upper ? outer : -outer), 0));
		return out;
	}

	private static Frame frame(BlockState state, Transition t) {
		Vec3 axis = state.getValue(TrackBlock.SHAPE)
			.getAxes()
			.get(0);
		Vec3 buildDir = state.getValue(DualGaugeTrackBlock.FLIPPED) ? axis.scale(-1) : axis;
		// halfLength is half the axis's horizontal length, so the axis (0, 0, 1) gives 0.5 and
		// lateral (1, 0, 0). FLIPPED reverses lateral, swapping which side is positive.
		return new Frame(axis.normalize(), axis.horizontalDistance() / 2, new Vec3(0, 1, 0)
			.cross(buildDir)
			.normalize(), t);
	}

	/**
	 * Redraws a transition piece. For a plain transition the shared rail and a
	 * copy of the outer rail slide from the offset centreline to their own
	 * lines; otherwise copies of both outer rails are sheared out to every
	 * offset gauge's rails.
	 */
	private static List<BakedQuad> slide(List<BakedQuad> quads, BlockState state, Transition t) {
		if (!(state.getBlock() instanceof DualGaugeTrackBlock track))
			return quads;
		GaugePair pair = GaugePair.of(track.getMaterial());
		if (pair == null)
			return quads;
		Frame frame = frame(state, t);

		double thirdRail = pair.modelThirdRail();
		List<BakedQuad> out = new ArrayList<>(quads.size() + 16);

		if (t.kind() == Kind.PLAIN) {
			double sharedRail = t.gauge().sharedRail();
			// At weight 0 the shared rail is offset by minus the gauge's centreline; at weight 1
			// it sits on its own line. The template copy gets the same slide on top of its move
			// onto the third rail's line.
			double fullSlide = -t.gauge().modelCentreline();
			double outer = pair.centredHalfGauge;
			double templateRail = thirdRail > sharedRail ? outer : -outer;

			// Copy the outer rail on the third rail's side, with its seats,
			// and slide it onto the third rail's line.
			List<BakedQuad> template = new ArrayList<>();
			for (BakedQuad quad : quads)
				if (onRail(quad, frame.lateral, templateRail))
					template.add(quad);
			template.addAll(frame.seats(quads, templateRail));
			for (BakedQuad quad : template) {
				frame.shear(quad, w -> thirdRail + fullSlide * (1 - w) - templateRail, 0,
					out);
			}

			// The third rail is dropped; the shared rail slides back to its own
			// line as the weight rises.
			for (BakedQuad quad : quads) {
				if (onRail(quad, frame.lateral, thirdRail))
					continue;
				if (onRail(quad, frame.lateral, sharedRail)) {
					frame.shear(quad, w -> fullSlide * (1 - w), 0, out);
					continue;
				}
				// Quads on neither the third nor the shared rail are kept. Upward faces also get a
				// moved seat and patch when the shared rail lies within them.
				out.add(quad);
				// The seat under the shared rail moves with it.
				if (quad.getDirection() == Direction.UP)
					frame.moveSeat(quad, sharedRail, w -> fullSlide * (1 - w), out);
			}
			return out;
		}

		double outer = pair.centredHalfGauge;
		// The third rail is dropped; both outer rails serve as templates for
		// every offset gauge's rails.
		List<BakedQuad> plus = new ArrayList<>();
		List<BakedQuad> minus = new ArrayList<>();
		for (BakedQuad quad : quads) {
			if (onRail(quad, frame.lateral, thirdRail))
				continue;
			// The outer rails stay in place; the offset gauge copies are added alongside them.
			out.add(quad);
			if (onRail(quad, frame.lateral, outer))
				plus.add(quad);
			else if (onRail(quad, frame.lateral, -outer))
				minus.add(quad);
		}

		plus.addAll(frame.seats(quads, outer));
		minus.addAll(frame.seats(quads, -outer));

		int copy = 0;
		for (GaugePair.OffsetGauge offset : pair.offsetGauges) {
			double centre = offset.modelCentreline();
			// At weight w each copy's rails sit at centre * w ± half. They straddle the block
			// centre at weight 0 and the offset gauge's centreline at weight 1, each half the
			// third-to-shared-rail distance from it.
			double half = Math.abs(thirdRail - offset.sharedRail()) / 2;
			for (double sign : new double[] { 1, -1 }) {
				List<BakedQuad> template = sign > 0 ? plus : minus;
				double templateRail = sign * outer;
				copy++;
				// Each copy sits slightly above the last so the copies stay
				// distinct where they overlap.
				double lift = copy * 0.125 * 0.015625;
				for (BakedQuad quad : template)
					frame.shear(quad, w -> centre * w + sign * half - templateRail, lift, out);
			}
		}
		return out;
	}

	/** Track-local frame: run along the track axis, lateral across it. */
	private record Frame(Vec3 run, double halfLength, Vec3 lateral, Transition transition) {

		void shear(BakedQuad quad, DoubleUnaryOperator shift, double lift, List<BakedQuad> out) {
			shear(quad, shift, lift, out, w -> true);
		}

		/**
		 * Shifts a quad sideways by an amount that depends on the transition
		 * weight. A quad with two edges across the run is cut into four pieces
		 * along it so the shift follows the weight.
		 *
		 * @param keep filter on the weight at the middle of each piece
		 */
		void shear(BakedQuad quad, DoubleUnaryOperator shift, double lift, List<BakedQuad> out,
				DoublePredicate keep) {
			int[] v = quad.getVertices();
			int stride = v.length / 4;

			double[] u = new double[4];
			for (int i = 0; i < 4; i++)
				u[i] = along(v, i * stride);

			// Either corners 0/1 and 2/3 or corners 0/3 and 1/2 share a
			// position along the run.
			boolean pairs01 = Math.abs(u[0] - u[1]) < 1e-4 && Math.abs(u[2] - u[3]) < 1e-4
				&& Math.abs(u[0] - u[3]) > 1e-3;
			boolean pairs03 = Math.abs(u[0] - u[3]) < 1e-4 && Math.abs(u[1] - u[2]) < 1e-4
				&& Math.abs(u[0] - u[1]) > 1e-3;

			if (!(pairs01 || pairs03)) {
				// Cannot be cut along the run: move it whole.
				if (keep.test(weightAtMiddle(v, stride)))
					out.add(moved(quad, v, stride, shift, lift));
				return;
			}
			// Cutting at quarters makes the shift piecewise linear between five points along the
			// run. Corners closer than 1e-3 along the run never count as a pair, so such a quad is
			// moved whole.
			for (int j = 0; j < 4; j++) {
				double t0 = j / 4.0;
				double t1 = (j + 1) / 4.0;
				int[] piece = v.clone();
				// Each piece lists its corners in the source's order, so it keeps the source's
				// winding.
				if (pairs01) {
					lerpVertex(piece, v, stride, 0, 0, 3, t0);
					lerpVertex(piece, v, stride, 1, 1, 2, t0);
					lerpVertex(piece, v, stride, 2, 1, 2, t1);
					lerpVertex(piece, v, stride, 3, 0, 3, t1);
				} else {
					lerpVertex(piece, v, stride, 0, 0, 1, t0);
					lerpVertex(piece, v, stride, 1, 0, 1, t1);
					lerpVertex(piece, v, stride, 2, 3, 2, t1);
					lerpVertex(piece, v, stride, 3, 3, 2, t0);
				}
				if (keep.test(weightAtMiddle(piece, stride)))
					out.add(moved(quad, piece, stride, shift, lift));
			}
		}

		/**
		 * Moves the seat under a rail along with the shifted rail, and covers
		 * the gap it leaves with a patch copied from the surface further
		 * inward.
		 */
		void moveSeat(BakedQuad quad, double rail, DoubleUnaryOperator shift, List<BakedQuad> out) {
			Surface surface = surface(quad);
			if (surface == null)
				return;
			double from = rail - 0.875 * 0.25;
			double to = rail + 0.875 * 0.25;
			// Only a surface reaching past the strip on both sides gets a seat; otherwise the
			// shared rail slides without one.
			if (from <= surface.sMin || to >= surface.sMax)
				return;
			// Example: the strip spans rail ± 0.21875, 0.4375 wide. The patch adds 0.0625 on each
			// side, making it 0.5625 wide, and its texture is taken that far toward the block
			// centre. If that source would leave the surface, neither patch nor seat is drawn.
			double patchFrom = Math.max(surface.sMin, from - 0.25 * 0.25);
			double patchTo = Math.min(surface.sMax, to + 0.25 * 0.25);
			double inward = (rail > 0 ? -1 : +1) * (patchTo - patchFrom);
			if (patchFrom + inward < surface.sMin || patchTo + inward > surface.sMax)
				return;
			// The patch is lifted by 1/1024 and the moved seat by 1/512, so where they overlap the
			// seat lies above the patch, and both lie above the unchanged surface.
			out.add(surface.cut(patchFrom, patchTo, patchFrom + inward, patchTo + inward, 0.0009765625));
			shear(surface.cut(from, to, from, to, 0.001953125), shift, 0, out);
		}

		/** Seat strips under the given rail line, cut from the upward faces not on it. */
		List<BakedQuad> seats(List<BakedQuad> quads, double rail) {
			List<BakedQuad> seats = new ArrayList<>();
			for (BakedQuad quad : quads) {
				if (quad.getDirection() != Direction.UP || onRail(quad, lateral, rail))
					continue;
				Surface surface = surface(quad);
				if (surface == null)
					continue;
				double from = rail - 0.875 * 0.25;
				double to = rail + 0.875 * 0.25;
				if (from > surface.sMin && to < surface.sMax)
					seats.add(surface.cut(from, to, from, to, 0.001953125));
			}
			return seats;
		}

		private record Surface(Frame frame, BakedQuad quad, int[] v, int stride, int[] corner, double area, double uMin,
			double uMax, double sMin, double sMax) {

			/**
			 * Cuts a rectangle spanning the surface's full length along the run
			 * and [from, to] across it; texture coordinates are interpolated
			 * from the original corners at [srcFrom, srcTo].
			 */
			BakedQuad cut(double from, double to, double srcFrom, double srcTo, double lift) {
				// Corners as (along, side, source side).
				double[][] pts = { { uMin, from, srcFrom }, { uMin, to, srcTo }, { uMax, to, srcTo },
					{ uMax, from, srcFrom } };
				// Keep the original quad's winding.
				double pieceArea = 0;
				for (int i = 0; i < 4; i++)
					pieceArea += pts[i][0] * pts[(i + 1) % 4][1] - pts[(i + 1) % 4][0] * pts[i][1];
				// Both areas use the shoelace formula in (along, side) coordinates; reversing the
				// corners when the signs differ keeps the cut facing the same way as its source.
				if (Math.signum(pieceArea) != Math.signum(area))
					pts = new double[][] { pts[3], pts[2], pts[1], pts[0] };
				float y = (float) (Float.intBitsToFloat(v[1]) + lift);
				int[] piece = v.clone();
				for (int i = 0; i < 4; i++) {
					int o = i * stride;
					// Each corner first takes all of vertex 0's words, so colour, light and normal
					// come from vertex 0; position and texture coordinates are then overwritten.
					System.arraycopy(v, 0, piece, o, stride);
					double a = (pts[i][0] - uMin) / (uMax - uMin);
					double b = (pts[i][2] - sMin) / (sMax - sMin);
					// Positions are rebuilt as the block centre plus run and lateral offsets,
					// which holds because both are horizontal and perpendicular. Every corner
					// keeps vertex 0's height plus the lift, so this suits only flat upward faces.
					piece[o] = Float
						.floatToRawIntBits((float) (0.5 + frame.run.x * pts[i][0] + frame.lateral.x * pts[i][1]));
					piece[o + 1] = Float.floatToRawIntBits(y);
					piece[o + 2] = Float
						.floatToRawIntBits((float) (0.5 + frame.run.z * pts[i][0] + frame.lateral.z * pts[i][1]));
					for (int k = 4; k <= 5; k++) {
						// corner holds the vertices at (uMin, sMin), (uMin, sMax), (uMax, sMin)
						// and (uMax, sMax). lo and hi are the texture coordinates across each end
						// of the surface at source side b, then blended along the run by a.
						double lo = lerp(texel(v, stride, corner[0], k), texel(v, stride, corner[1], k), b);
						double hi = lerp(texel(v, stride, corner[2], k), texel(v, stride, corner[3], k), b);
						piece[o + k] = Float.floatToRawIntBits((float) lerp(lo, hi, a));
					}
				}
				return new BakedQuad(piece, quad.getTintIndex(), quad.getDirection(),
					quad.getSprite(), quad.isShade(), quad.hasAmbientOcclusion());
			}
		}

		private Surface surface(BakedQuad quad) {
			int[] v = quad.getVertices();
			int stride = v.length / 4;
			double[] us = new double[4];
			double[] ss = new double[4];
			for (int i = 0; i < 4; i++) {
				us[i] = along(v, i * stride);
				ss[i] = side(v, i * stride);
			}
			double uMin = Math.min(Math.min(us[0], us[1]), Math.min(us[2], us[3]));
			double uMax = Math.max(Math.max(us[0], us[1]), Math.max(us[2], us[3]));
			double sMin = Math.min(Math.min(ss[0], ss[1]), Math.min(ss[2], ss[3]));
			double sMax = Math.max(Math.max(ss[0], ss[1]), Math.max(ss[2], ss[3]));
			// A quad flat along either frame direction, or with corners off its bounding
			// rectangle, yields no surface and is not cut.
			if (uMax - uMin < 1e-4 || sMax - sMin < 1e-4)
				return null;
			// Find the vertex at each corner of the bounding rectangle; give up
			// if the quad is not such a rectangle.
			int[] corner = new int[4];
			for (int c = 0; c < 4; c++) {
				corner[c] = -1;
				for (int i = 0; i < 4; i++)
					if (Math.abs(us[i] - (c < 2 ? uMin : uMax)) < 1e-4
						&& Math.abs(ss[i] - (c % 2 == 0 ? sMin : sMax)) < 1e-4)
						corner[c] = i;
				if (corner[c] < 0)
					return null;
			}
			double area = 0;
			for (int i = 0; i < 4; i++)
				area += us[i] * ss[(i + 1) % 4] - us[(i + 1) % 4] * ss[i];
			return new Surface(this, quad, v, stride, corner, area, uMin, uMax, sMin, sMax);
		}

		private static double texel(int[] v, int stride, int vertex, int k) {
			return Float.intBitsToFloat(v[vertex * stride + k]);
		}

		private static double lerp(double a, double b, double t) {
			return a + (b - a) * t;
		}

		/** Lateral coordinate of a vertex relative to the block centre. */
		private double side(int[] v, int o) {
			return (Float.intBitsToFloat(v[o]) - 0.5) * lateral.x + (Float.intBitsToFloat(v[o + 2]) - 0.5) * lateral.z;
		}

		/** Transition weight at the quad's average position along the run. */
		private double weightAtMiddle(int[] v, int stride) {
			double u = 0;
			for (int i = 0; i < 4; i++)
				u += along(v, i * stride) / 4;
			u = Math.max(-halfLength, Math.min(halfLength, u));
			// With halfLength 0.5, a middle at u = 0 asks for the weight at 0.5.
			return transition.weightAt((u + halfLength) / (2 * halfLength));
		}

		private double along(int[] v, int o) {
			return (Float.intBitsToFloat(v[o]) - 0.5) * run.x + (Float.intBitsToFloat(v[o + 2]) - 0.5) * run.z;
		}

		BakedQuad moved(BakedQuad quad, int[] src, int stride, DoubleUnaryOperator shift,
			double lift) {
			int[] moved = src.clone();
			float[][] p = new float[4][3];
			for (int i = 0; i < 4; i++) {
				int o = i * stride;
				double x = Float.intBitsToFloat(moved[o]);
				double y = Float.intBitsToFloat(moved[o + 1]) + lift;
				double z = Float.intBitsToFloat(moved[o + 2]);
				// Clamp the vertex to the section along the run and take the
				// weight there.
				double u = (x - 0.5) * run.x + (z - 0.5) * run.z;
				// Vertices past the section ends are pulled onto the end line before shifting, so
				// the weight is only asked for within [0, 1].
				double uc = Math.max(-halfLength, Math.min(halfLength, u));
				x += (uc - u) * run.x;
				z += (uc - u) * run.z;
				// Without a transition the full shift applies.
				double s = shift.applyAsDouble(transition == null ? 1 : transition.weightAt((uc + halfLength) / (2 * halfLength)));
				x += lateral.x * s;
				z += lateral.z * s;
				p[i][0] = (float) x;
				p[i][1] = (float) y;
				p[i][2] = (float) z;
				moved[o] = Float.floatToRawIntBits(p[i][0]);
				moved[o + 1] = Float.floatToRawIntBits(p[i][1]);
				moved[o + 2] = Float.floatToRawIntBits(p[i][2]);
			}
			// Recompute the packed normal for the moved positions.
			if (stride >= 8)
				repackNormal(moved, stride, p);
			return new BakedQuad(moved, quad.getTintIndex(), quad.getDirection(), quad.getSprite(),
				quad.isShade(), quad.hasAmbientOcclusion());
		}
	}

	/**
	 * Sets one corner to the point between two source corners, carrying its
	 * attributes with it.
	 */
	private static void lerpVertex(int[] dst, int[] src, int stride, int at, int a, int b, double t) {
		int oa = a * stride;
		int ob = b * stride;
		int od = at * stride;
		// Only position (ints 0 to 2) and texture coordinates (4 and 5) are interpolated. Colour,
		// light and normal stay those of the corner already at that index in the clone, and
		// moved() later repacks the normal.
		for (int k : new int[] { 0, 1, 2, 4, 5 }) { // position and texture coordinates
			float fa = Float.intBitsToFloat(src[oa + k]);
			float fb = Float.intBitsToFloat(src[ob + k]);
			dst[od + k] = Float.floatToRawIntBits((float) (fa + (fb - fa) * t));
		}
	}

	private static boolean onRail(BakedQuad quad, Vec3 lateral, double rail) {
		int[] v = quad.getVertices();
		int stride = v.length / 4;
		for (int i = 0; i < 4; i++) {
			int o = i * stride;
			double x = Float.intBitsToFloat(v[o]);
			double y = Float.intBitsToFloat(v[o + 1]);
			double z = Float.intBitsToFloat(v[o + 2]);
			// One vertex below the minimum height excludes the whole quad.
			if (y < RAIL_MIN_Y)
				return false;
			if (Math.abs((x - 0.5) * lateral.x + (z - 0.5) * lateral.z - rail) > RAIL_BAND)
				return false;
		}
		return true;
	}

	/** Repack a unit normal in the quad's normal word (low 24 bits). */
	private static void repackNormal(int[] v, int stride, float[][] p) {
		// Face normal from the cross product of the first two edges.
		float ax = p[1][0] - p[0][0], ay = p[1][1] - p[0][1], az = p[1][2] - p[0][2];
		float bx = p[2][0] - p[1][0], by = p[2][1] - p[1][1], bz = p[2][2] - p[1][2];
		float nx = ay * bz - az * by, ny = az * bx - ax * bz, nz = ax * by - ay * bx, m = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
		// A degenerate quad keeps its old normal rather than dividing by zero.
		if (m < 1e-6f)
			return;
		nx /= m;
		ny /= m;
		nz /= m;
		for (int i = 0; i < 4; i++) {
			int o = i * stride + 7; // normal word of the vertex
			int packed = ((byte) (nx * 127) & 0xFF) | (((byte) (ny * 127) & 0xFF) << 8)
				| (((byte) (nz * 127) & 0xFF) << 16);
			// The top byte of the normal word is kept; each component is scaled by 127 and stored
			// as a signed byte.
			v[o] = (v[o] & 0xFF000000) | packed;
		}
	}
}
