/*
 * Holds fixed colour and alpha values for heat map drawing, plus two helpers that combine them
 * with ClientConfig switches. Both helpers read the static config on each call, so config changes
 * take effect the next time they run.
 */
package welvador.client;

import welvador.util.HeatColors;

/**
 * 热力图的显示系数与几个依赖 {@link ClientConfig} 的小判断。
 */
final class HeatStyle {
    private HeatStyle() {
    }

    /** 弱加载区块的加载等级。 */
    static final int WEAK_LOAD_LEVEL = 1 << 5;
    /** 空闲区块灰度。 */
    static final float IDLE_GRAY = 0.7F;
    /** 空闲区块透明度。 */
    static final float IDLE_ALPHA = 0.3F;

    /** 中心标记颜色 RGB。 */
    static final float CENTER_RED = 0.2F;
    static final float CENTER_GREEN = 0.5F;
    static final float CENTER_BLUE = 1.0F;
    /** 中心标记的描边宽度。 */
    static final int CENTER_BORDER = 1;

    /** 是否按弱加载区灰显；区块有定时负载且开启了 {@link ClientConfig#weakTimedColor} 时不灰显。 */
    static boolean weakGray(ClientSnapshot.Chunk chunk) {
        // For example, with showWeakGray on and load level 32, a timed chunk stays coloured if
        // weakTimedColor is on, and is greyed if weakTimedColor is off.
        return ClientConfig.showWeakGray && chunk.loadLevel() == WEAK_LOAD_LEVEL
                && !(chunk.timed() && ClientConfig.weakTimedColor);
    }

    /** 色条的红色端点，由 {@link HeatColors} 按 {@link ClientConfig#relativeColor}、{@link ClientConfig#redAt} 与最重负载算出。 */
    static float redPoint(float heaviest) {
        // The configured redAt value is narrowed to float before it is passed on.
        return HeatColors.redPoint(ClientConfig.relativeColor, (float) ClientConfig.redAt, heaviest);
    }
}
