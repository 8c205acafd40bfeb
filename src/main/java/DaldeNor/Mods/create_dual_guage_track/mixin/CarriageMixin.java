/*
 * At the head of each carriage travel step on the server, the code checks both bogeys through the
 * CDG derail-check interface and derails the train at the first bogey that reports the wrong side.
 * Derailing cancels navigation, reverses and caps the speed, clears the train's graph and posts a
 * status message.
 */
package DaldeNor.Mods.create_dual_guage_track.mixin;

import DaldeNor.Mods.create_dual_guage_track.access.CDGBogeyDerailCheck;

import com.simibubi.create.content.trains.entity.Carriage;
import com.simibubi.create.content.trains.entity.CarriageBogey;
import com.simibubi.create.content.trains.entity.Train;
import com.simibubi.create.content.trains.entity.TrainStatus;
import com.simibubi.create.content.trains.entity.TravellingPoint;
import com.simibubi.create.content.trains.graph.TrackGraph;

import net.createmod.catnip.data.Couple;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Derails a train on the server when one of its carriage's bogeys reports
 * that it is riding the narrow gauge on the wrong side.
 */
@Mixin(Carriage.class)
public abstract class CarriageMixin {

    @Shadow public Train train;
    @Shadow public Couple<CarriageBogey> bogeys;

    @Inject(method = "travel", at = @At("HEAD"))
    private void create_dual_guage_track$derailOnWrongSide(
        Level level, TrackGraph graph, double distance,
        TravellingPoint toFollowForward, TravellingPoint toFollowBackward,
        int type, CallbackInfoReturnable<Double> cir
    ) {
        // Returns early on the client, for trains already derailed, and when no graph is given, so
        // the derail runs at most once per train.
        if (level.f_46443_ || train == null || train.derailed || graph == null) return;

        // A missing second bogey arrives as null, and instanceof is false for null, so it is
        // skipped.
        for (CarriageBogey bogey : new CarriageBogey[]{ bogeys.getFirst(), bogeys.getSecond() }) {
            if (bogey instanceof CDGBogeyDerailCheck check
                && check.cdg$isNarrowOnWrongSide(level, graph)) {
                create_dual_guage_track$derail();
                // Stops at the first wrong-side bogey, so the derail is never applied twice.
                return;
            }
        }
    }

    private void create_dual_guage_track$derail() {
        train.navigation.cancelNavigation();
        if (train.derailed) return;

        // The speed is clamped to [-0.5, 0.5] and then reversed; for example, a speed of 1.2
        // becomes -0.5.
        train.speed = -Mth.m_14008_(train.speed, -0.5, 0.5);
        train.derailed = true;
        train.graph = null;
        // A gray " - " prefix is followed by the translated text, coloured 0xFFD3B4.
        Component message = Component.m_237113_(" - ").m_130940_(ChatFormatting.GRAY)
            .m_7220_(
                Component.m_237115_("create_dual_guage_track.train.status.fell_off")
                    .m_130938_(st -> st.m_178520_(0xFFD3B4))
            );
        train.status.addMessage(new TrainStatus.StatusMessage(message));
    }
}
