/*
 * The vendored UI's layout, scrolling and click routing, driven through a screen.
 */
package welvador.vendor.owo.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

import welvador.vendor.owo.ui.base.BaseOwoScreen;
import welvador.vendor.owo.ui.component.BoxComponent;
import welvador.vendor.owo.ui.component.LabelComponent;
import welvador.vendor.owo.ui.component.UIComponents;
import welvador.vendor.owo.ui.container.FlowLayout;
import welvador.vendor.owo.ui.container.ScrollContainer;
import welvador.vendor.owo.ui.container.UIContainers;
import welvador.vendor.owo.ui.core.Insets;
import welvador.vendor.owo.ui.core.OwoUIAdapter;
import welvador.vendor.owo.ui.core.Sizing;
import welvador.vendor.owo.ui.core.UIComponent;

import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

class OwoUITest {

    /** A 200 by 100 screen whose root flow is filled by the given builder. */
    private static final class TestScreen extends BaseOwoScreen<FlowLayout> {
        private final Consumer<FlowLayout> builder;

        TestScreen(Consumer<FlowLayout> builder) {
            super(Component.empty());
            this.builder = builder;
            init(200, 100);
        }

        @Override
        protected OwoUIAdapter<FlowLayout> createAdapter() {
            return OwoUIAdapter.create(this, UIContainers::verticalFlow);
        }

        @Override
        protected void build(FlowLayout root) {
            builder.accept(root);
        }
    }

    /**
     * Compares position and size as one list, so a failure shows all four.
     */
    private static void assertBounds(UIComponent c, int x, int y, int width, int height) {
        assertEquals(List.of(x, y, width, height), List.of(c.x(), c.y(), c.width(), c.height()));
    }

    @Test
    void horizontalFlowPlacesFixedFillContentAndExpandChildren() {
        BoxComponent fixed = UIComponents.box(Sizing.fixed(30), Sizing.fixed(10));
        BoxComponent fill = UIComponents.box(Sizing.fill(25), Sizing.fill(50));
        LabelComponent label = UIComponents.label(Component.literal("abc"));
        BoxComponent expand = UIComponents.box(Sizing.expand(), Sizing.fixed(4));
        FlowLayout row = UIContainers.horizontalFlow(Sizing.fixed(180), Sizing.fixed(40)).gap(4);
        // Insets.of takes top, bottom, left, right here: 180 - 6 - 10 = 164 wide and 40 - 2 - 4 =
        // 34 high.
        row.padding(Insets.of(2, 4, 6, 10));
        row.child(fixed).child(fill).child(label).child(expand.margins(Insets.of(0, 0, 3, 0)));
        new TestScreen(root -> root.child(row));

        // Inner 164 by 34: fill 25% is 41 by 17, the label 18 by 9 (3 characters of 6 px); three
        // gaps of 4 and the 3 px margin leave 164 - 30 - 41 - 18 - 12 - 3 = 60 to expand into.
        assertBounds(fixed, 6, 2, 30, 10);
        // Each x is the previous x plus its width and the gap of 4: 6 + 30 + 4 = 40 and 40 + 41 +
        // 4 = 85; the expand box starts at 85 + 18 + 4 = 107 plus its 3 px left margin, 110, and
        // every child sits at the top padding, y 2.
        assertBounds(fill, 40, 2, 41, 17);
        assertBounds(label, 85, 2, 18, 9);
        assertBounds(expand, 110, 2, 60, 4);
    }

    @Test
    void scrollClampsToContentAndBringsChildrenIntoView() {
        // Ten 10 px rows make a 100 px content-sized column, and fill(100) makes each row as wide
        // as the 50 px viewport.
        FlowLayout column = UIContainers.verticalFlow(Sizing.fill(100), Sizing.content());
        List<BoxComponent> rows = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            rows.add(UIComponents.box(Sizing.fill(100), Sizing.fixed(10)));
            column.child(rows.get(i));
        }
        ScrollContainer<FlowLayout> scroll = new ScrollContainer<>(
                ScrollContainer.ScrollDirection.VERTICAL, Sizing.fixed(50), Sizing.fixed(30), column) {};
        TestScreen screen = new TestScreen(root -> root.child(scroll));

        // 100 px of rows in a 30 px viewport: the wheel stops 70 px down, with the last row at the
        // bottom, and a turn back up moves the column down again.
        for (int i = 0; i < 20; i++) screen.mouseScrolled(10, 10, 0, -1);
        assertEquals(-70, column.y());
        screen.mouseScrolled(10, 10, 0, 1);
        assertTrue(column.y() > -70);

        scroll.scrollTo(0);
        // Row 5 spans 50 to 60, so scrolling to it moves just far enough to put it at the
        // viewport's bottom, 30 - 10 = 20; row 1 then lies above the view and is brought to the
        // top edge, 0.
        scroll.scrollTo(rows.get(5));
        assertBounds(rows.get(5), 0, 20, 50, 10);
        scroll.scrollTo(rows.get(1));
        assertBounds(rows.get(1), 0, 0, 50, 10);
    }

    @Test
    void clickReachesDeepestComponentFirstThenItsParents() {
        List<String> seen = new ArrayList<>();
        BoxComponent inner = UIComponents.box(Sizing.fixed(20), Sizing.fixed(20));
        // The inner listener consumes only button 0, so right clicks fall through to the outer
        // flow.
        inner.mouseDown().subscribe((click, doubled) -> {
            seen.add("inner " + click.x() + "," + click.y());
            return click.button() == 0;
        });
        FlowLayout outer = UIContainers.verticalFlow(Sizing.fixed(60), Sizing.fixed(60));
        outer.padding(Insets.of(10));
        outer.child(inner);
        outer.mouseDown().subscribe((click, doubled) -> seen.add("outer " + click.x() + "," + click.y()));
        TestScreen screen = new TestScreen(root -> root.padding(Insets.of(5)).child(outer));

        // Root padding 5 puts outer at 5,5 and its padding 10 puts inner at 15,15, so the click at
        // 20,25 reads 5,10 inside inner and 15,20 inside outer; the left click stops at inner, and
        // the right one goes on to outer, whose listener returns true from List.add.
        assertTrue(screen.mouseClicked(new MouseButtonEvent(20, 25, 0), false));
        assertEquals(List.of("inner 5.0,10.0"), seen);
        seen.clear();
        assertTrue(screen.mouseClicked(new MouseButtonEvent(20, 25, 1), false));
        assertEquals(List.of("inner 5.0,10.0", "outer 15.0,20.0"), seen);
    }
}
