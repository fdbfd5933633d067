/*
 * Text pieces of the analysis screen: category lines, coloured and secondary text, and the
 * translation keys of ticket types.
 */
package welvador.client;

import java.util.Locale;

import welvador.sampler.TickCategory;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextColor;

import org.jetbrains.annotations.Nullable;

/** Shared text for the analysis screen. */
final class TickText {
    /** Category order in the detail pane. */
    static final TickCategory[] ORDER = TickCategory.values();

    private TickText() {
    }

    /** The category's name, then its time over the window in mspt, drawn in valueColor. */
    static Component categoryLine(long nanos, int windowTicks, TickCategory category, int valueColor) {
        return Component.translatable("welvador.category." + category.name().toLowerCase(Locale.ROOT))
                .append(Component.literal("  "))
                .append(Component.empty().append(ScanSummary.totalValue(nanos, windowTicks))
                        .withStyle(s -> s.withColor(TextColor.fromRgb(valueColor))));
    }

    static MutableComponent colored(String text, int rgb) {
        return Component.literal(text).withStyle(s -> s.withColor(TextColor.fromRgb(rgb)));
    }

    /** Grey secondary text. */
    static Component secondary(Component text) {
        return Component.empty().append(text).withStyle(s -> s.withColor(TextColor.fromRgb(0xAAAAAA)));
    }

    /** Translation key of a ticket type path; null reads as no ticket. */
    static String ticketName(@Nullable String type) {
        return "welvador.ticket." + (type == null ? "none" : type);
    }
}
