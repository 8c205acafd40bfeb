// Stand-in for Create's ScrollValueBehaviour: an int value set from a panel on the block.
package com.simibubi.create.foundation.blockEntity.behaviour.scrollValue;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxTransform;
import net.minecraft.network.chat.Component;

public class ScrollValueBehaviour extends BlockEntityBehaviour {
    public static final BehaviourType<ScrollValueBehaviour> TYPE = new BehaviourType<>();

    public int value;
    public final ValueBoxTransform slotPositioning;
    protected int max = 15;

    /**
     * The label is ignored, and setValue runs no callback and sends nothing to clients, unlike
     * Create's behaviour.
     */
    public ScrollValueBehaviour(Component label, SmartBlockEntity be, ValueBoxTransform slot) {
        super(be);
        slotPositioning = slot;
    }

    @Override
    public BehaviourType<?> getType() {
        return TYPE;
    }

    public void setValue(int value) {
        this.value = Math.max(0, Math.min(max, value));
        blockEntity.setChanged();
    }

    public int getValue() {
        return value;
    }
}
