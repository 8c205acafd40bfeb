package DaldeNor.Mods.create_dual_guage_track.content.detector;

import DaldeNor.Mods.create_dual_guage_track.registry.CDGRegistry;

import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/// Bound to a track like Create's train observer; its {@link GaugeDetectorBlockEntity} sets POWERED while a train
/// with a bogey of the chosen gauge passes, and while powered it gives a full-strength redstone signal.
public class GaugeDetectorBlock extends Block implements IBE<GaugeDetectorBlockEntity> {

    public static final BooleanProperty POWERED = BooleanProperty.create("powered");

    public GaugeDetectorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder.add(POWERED));
    }

    /// Breaking the detector takes its observer off the track.
    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        IBE.onRemove(state, level, pos, newState);
    }

    @Override
    public boolean isSignalSource(BlockState state) {
        return state.getValue(POWERED);
    }

    @Override
    public int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction side) {
        return state.getValue(POWERED) ? 15 : 0;
    }

    @Override
    public Class<GaugeDetectorBlockEntity> getBlockEntityClass() {
        return GaugeDetectorBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends GaugeDetectorBlockEntity> getBlockEntityType() {
        return CDGRegistry.GAUGE_DETECTOR_BLOCK_ENTITY.get();
    }
}
