// Stand-in for Ponder's SceneBuilder: records each instruction in order so a storyboard can be played through;
// a title or text is recorded as the language file gives its key (namespace.ponder.<scene id>.header / .text_<n>).
package net.createmod.ponder.api.scene;

import com.simibubi.create.foundation.gui.AllIcons;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.element.ElementLink;
import net.createmod.ponder.api.element.WorldSectionElement;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.locale.Language;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class SceneBuilder {
    public record Instruction(String name, List<Object> args) {
    }

    public final List<Instruction> instructions;
    /** Optional level whose block entities modifyBlockEntity changes. */
    public final Level level;
    /** The storyboard's namespace, which the language keys start with. */
    public final String namespace;

    public SceneBuilder(Level level, String namespace) {
        instructions = new ArrayList<>();
        this.level = level;
        this.namespace = namespace;
    }

    /** Shares the other builder's record. */
    protected SceneBuilder(SceneBuilder other) {
        instructions = other.instructions;
        level = other.level;
        namespace = other.namespace;
    }

    private String lang(String sceneId, String key) {
        return Language.getInstance().getOrDefault(namespace + ".ponder." + sceneId + "." + key);
    }

    protected void rec(String name, Object... args) {
        instructions.add(new Instruction(name, Arrays.asList(args)));
    }

    public String titleId() {
        return instructions.stream().filter(i -> i.name.equals("title"))
                .map(i -> (String) i.args.get(0)).findFirst().orElse(null);
    }

    public void title(String id, String text) {
        // The text argument is ignored and the header is read from the language file, whereas
        // Ponder registers the given text as the scene's default header.
        rec("title", id, lang(id, "header"));
    }

    public void configureBasePlate(int xOffset, int zOffset, int size) {
        rec("configureBasePlate", xOffset, zOffset, size);
    }

    public void scaleSceneView(float scale) {
        rec("scaleSceneView", scale);
    }

    public void setSceneOffsetY(float y) {
        rec("setSceneOffsetY", y);
    }

    public void showBasePlate() {
        rec("showBasePlate");
    }

    public void idle(int ticks) {
        rec("idle", ticks);
    }

    public WorldInstructions world() {
        return new WorldInstructions();
    }

    public OverlayInstructions overlay() {
        return new OverlayInstructions();
    }

    public EffectInstructions effects() {
        return new EffectInstructions();
    }

    public class WorldInstructions {
        public void showSection(Selection selection, Direction from) {
            rec("showSection", selection, from);
        }

        public void hideSection(Selection selection, Direction to) {
            rec("hideSection", selection, to);
        }

        public ElementLink<WorldSectionElement> showIndependentSection(Selection selection, Direction from) {
            ElementLink<WorldSectionElement> link = new ElementLink<>();
            rec("showIndependentSection", selection, from, link);
            return link;
        }

        public void hideIndependentSection(ElementLink<WorldSectionElement> link, Direction to) {
            rec("hideIndependentSection", link, to);
        }

        public void moveSection(ElementLink<WorldSectionElement> link, Vec3 offset, int ticks) {
            rec("moveSection", link, offset, ticks);
        }

        public void toggleRedstonePower(Selection selection) {
            rec("toggleRedstonePower", selection);
        }

        public <T extends BlockEntity> void modifyBlockEntity(BlockPos pos, Class<T> type, Consumer<T> change) {
            rec("modifyBlockEntity", pos, type, change);
            // The change is applied to the level at once while building, whereas Ponder applies it
            // only when the scene plays this step.
            if (level != null && type.isInstance(level.getBlockEntity(pos)))
                change.accept(type.cast(level.getBlockEntity(pos)));
        }
    }

    public class OverlayInstructions {
        public InputElementBuilder showControls(Vec3 at, Pointing pointing, int ticks) {
            rec("showControls", at, pointing, ticks);
            return new InputElementBuilder();
        }

        public void chaseBoundingBoxOutline(PonderPalette colour, Object slot, AABB box, int ticks) {
            rec("chaseBoundingBoxOutline", colour, slot, box, ticks);
        }

        public TextElementBuilder showText(int ticks) {
            rec("showText", ticks);
            return new TextElementBuilder();
        }

        public void showCenteredScrollInput(BlockPos pos, Direction side, int ticks) {
            rec("showCenteredScrollInput", pos, side, ticks);
        }

        public void showOutline(PonderPalette colour, Object slot, Selection selection, int ticks) {
            rec("showOutline", colour, slot, selection, ticks);
        }

        public void showBigLine(PonderPalette colour, Vec3 from, Vec3 to, int ticks) {
            rec("showBigLine", colour, from, to, ticks);
        }
    }

    public class InputElementBuilder {
        public InputElementBuilder rightClick() {
            rec("rightClick");
            return this;
        }

        public InputElementBuilder withItem(ItemStack stack) {
            rec("withItem", stack);
            return this;
        }

        public InputElementBuilder showing(AllIcons icon) {
            rec("showing", icon);
            return this;
        }
    }

    public class TextElementBuilder {
        public TextElementBuilder pointAt(Vec3 at) {
            rec("pointAt", at);
            return this;
        }

        public TextElementBuilder placeNearTarget() {
            rec("placeNearTarget");
            return this;
        }

        public TextElementBuilder colored(PonderPalette colour) {
            rec("colored", colour);
            return this;
        }

        public TextElementBuilder text(String text) {
            // The given text is ignored, unlike Ponder, which registers it as the default line;
            // the key number is the count of text steps already recorded plus one, so after two
            // text calls the next reads text_3.
            rec("text", lang(titleId(), "text_" + (instructions.stream().filter(i -> i.name.equals("text")).count() + 1)));
            return this;
        }

        public TextElementBuilder attachKeyFrame() {
            rec("attachKeyFrame");
            return this;
        }
    }

    public class EffectInstructions {
        public void indicateRedstone(BlockPos pos) {
            rec("indicateRedstone", pos);
        }
    }
}
