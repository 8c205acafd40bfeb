// Stand-in for Catnip's LangBuilder: builds a translated line, e.g. for goggle tooltips.
package net.createmod.catnip.lang;

import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class LangBuilder {
    private final String namespace;
    private final MutableComponent component = Component.literal("");

    public LangBuilder(String namespace) {
        this.namespace = namespace;
    }

    public LangBuilder translate(String key, Object... args) {
        return add(Component.translatable(namespace + "." + key, args));
    }

    public LangBuilder add(Component c) {
        component.append(c);
        return this;
    }

    public LangBuilder style(ChatFormatting format) {
        component.withStyle(format);
        return this;
    }

    public MutableComponent component() {
        return component;
    }

    public void forGoggles(List<Component> tooltip) {
        forGoggles(tooltip, 0);
    }

    public void forGoggles(List<Component> tooltip, int indents) {
        // Catnip sizes this indent by font width; here it is 4 + indents spaces.
        tooltip.add(Component.literal(" ".repeat(4 + indents)).append(component));
    }
}
