/*
 * Shows the latest chunk timing snapshot as a ranked list, with a detail pane and a ticket/entity
 * pane for the chosen chunk. build lays out the window once. reloadRows copies snapshot chunks
 * into Row records, and rebuild filters them by the dimension tab and search text, sorts them by
 * mspt or entities, and creates row components for only the first loaded entries. Selecting a row
 * fills both panes at once and asks the server for ticket and entity detail. Each frame,
 * extractRenderState compares stored stamps to notice a new scan or newly arrived detail and
 * refreshes the views. While the right-click menu or the inline rename editor is open, clicks,
 * keys, characters and wheel events go to it before the layout.
 */
package welvador.client;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import welvador.net.ChunkDetailResultPayload;
import welvador.sampler.TickCategory;
import welvador.sampler.TicketCode;
import welvador.util.Decimals;
import welvador.util.Dimensions;
import welvador.util.Ids;
import welvador.vendor.owo.ui.base.BaseOwoScreen;
import welvador.vendor.owo.ui.component.LabelComponent;
import welvador.vendor.owo.ui.component.TextureComponent;
import welvador.vendor.owo.ui.component.UIComponents;
import welvador.vendor.owo.ui.container.FlowLayout;
import welvador.vendor.owo.ui.container.ScrollContainer;
import welvador.vendor.owo.ui.container.StackLayout;
import welvador.vendor.owo.ui.container.UIContainers;
import welvador.vendor.owo.ui.core.Color;
import welvador.vendor.owo.ui.core.CursorStyle;
import welvador.vendor.owo.ui.core.HorizontalAlignment;
import welvador.vendor.owo.ui.core.Insets;
import welvador.vendor.owo.ui.core.OwoUIAdapter;
import welvador.vendor.owo.ui.core.OwoUIGraphics;
import welvador.vendor.owo.ui.core.Sizing;
import welvador.vendor.owo.ui.core.Surface;
import welvador.vendor.owo.ui.core.UIComponent;
import welvador.vendor.owo.ui.core.VerticalAlignment;
import welvador.vendor.owo.ui.event.MouseClick;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.sounds.SoundEvents;

import org.jetbrains.annotations.Nullable;

/**
 * Analysis screen: a sortable, searchable list of scanned chunks with a detail
 * pane and a ticket/entity pane for the selected chunk. The window is laid out
 * at a fixed design size and scaled to fit the screen within a clamped range.
 */
public final class AnalysisScreen extends BaseOwoScreen<FlowLayout> {

    // ---- reference & scaling ----
    private static final int DESIGN_WIDTH = 428;
    /**
     * Window size in GUI pixels at scale 1; build multiplies both by the clamped scale.
     */
    private static final int DESIGN_HEIGHT = 240;
    /**
     * Bounds of that scale: the window never drops below 0.7 of the design size, even on a smaller
     * screen, and never grows past 1.2 on a large one.
     */
    private static final double SCALE_MIN = 0.7;
    private static final double SCALE_MAX = 1.2;

    // ---- content/list ----
    private static final int LOAD_STEP = 50;

    /**
     * Number of tickets shown before the expand toggle; lists at or under this size get no toggle
     * at all.
     */
    private static final int TICKET_LIST_ROWS = 4;

    // proportion ratios
    private static final int[] COLUMN_WEIGHTS = {117, 52, 30, 55};

    /**
     * Horizontal gap between list cells. Column widths subtract it once per gap, and coordContent
     * subtracts it twice from the space left for a name.
     */
    private static final int COLUMN_GAP = 2;
    /**
     * Thickness of every scroll bar on the screen.
     */
    private static final int SCROLLBAR_WIDTH = 8;
    /**
     * Subtracted from the window width to get contentWidth, and from the list width when the
     * columns are split.
     */
    private static final int WINDOW_INSET = 8;
    private static final int BASE_CONTENT_WIDTH = 505;
    /**
     * Fixed width of the chunk list and its header, 232 after rounding; when the list column is
     * narrower, the horizontal scroll around it takes over.
     */
    private static final int BASE_LIST_WIDTH = Math.round(232.3F);
    private static final int ROW_PADDING_HORIZONTAL = 4;
    /**
     * Icon edge; the frame adds one pixel on each side, where the blue center-ticket border is
     * drawn.
     */
    private static final int ICON_SIZE = 8;
    private static final int ICON_FRAME_SIZE = ICON_SIZE + 2;
    /**
     * Minimum width of the coordinate column and of the rename editor; computeColumnWidths grows
     * column 0 to it when the weighted split falls short.
     */
    private static final int COORD_MIN_WIDTH = 80;

    // right-click menu
    private static final int MENU_ITEM_HEIGHT = 13;
    /**
     * Height of the line between menu entries; menuHeight and menuItemTop both add it, so the hit
     * test matches the drawn layout.
     */
    private static final int MENU_SEPARATOR = 1;
    private static final int MENU_TEXT_INSET = 4;
    /**
     * Must match the number of entries menuItems returns: the height and the hit test loop over
     * this count, while drawing loops over the array.
     */
    private static final int MENU_ITEMS = 2; // rename, locate

    /**
     * Month/day then 24-hour time; updateOverview formats it in the system time zone.
     */
    private static final DateTimeFormatter SCAN_TIME = DateTimeFormatter.ofPattern("MM/dd HH:mm:ss");

    // palette
    private static final int TEXT = 0xFFFFFFFF;
    /**
     * Dim grey for secondary text; both text colours are full-alpha ARGB.
     */
    private static final int TEXT_DIM = 0xFFAAAAAA;

    /**
     * Translucent outline shared by the window, tabs, buttons and menu frame.
     */
    private static final int BORDER = 0x66AFAFAF;
    /**
     * Marks chunks and tickets anchored at the chunk itself.
     */
    private static final int TICKET_BLUE = 0xFF3380FF;

    /**
     * Fixed dimension order. It sets the tab order and the order rows are read in, and it limits
     * which target dimensions are accepted.
     */
    private static final List<String> DIMENSIONS = List.of(
            "minecraft:overworld",
            "minecraft:the_nether",
            "minecraft:the_end");

    /**
     * Screen that onClose returns to.
     */
    private final Screen parent;
    /**
     * Dimension of the chunk to reveal on open. Null means no target; a value not in DIMENSIONS
     * leaves the tab on all dimensions and ends in the missing-chunk note.
     */
    private final @Nullable String targetDimension;
    /**
     * Target chunk coordinates, used only together with targetDimension.
     */
    private final int targetX;

    private final int targetZ;
    /**
     * Every chunk from the current snapshot, unfiltered; only reloadRows refills it.
     */
    private final List<Row> allRows = new ArrayList<>();
    /**
     * allRows after dimension and search filtering, in sort order; loaded and revealRow count
     * against indexes in this list.
     */
    private final List<Row> visibleRows = new ArrayList<>();
    /**
     * Pixel widths of the coordinate, mspt, entity and level columns, filled by
     * computeColumnWidths before any header or row is built.
     */
    private final int[] columns = new int[COLUMN_WEIGHTS.length];
    /**
     * Holds the row components; their children are scanned by Row reference to find the component
     * for a row.
     */
    private FlowLayout list;
    /**
     * Vertical scroll around list that calls loadMore near its bottom.
     */
    private IncrementalScroll listScroll;
    private FlowLayout detail;
    private PaneScroll detailScroll;
    private FlowLayout info;
    private PaneScroll infoScroll;
    /**
     * Whether the ticket list shows every entry; reset on each new selection and each new scan.
     */
    private boolean ticketsExpanded;
    /**
     * Last ClientChunkDetail.version seen; a different value makes syncDetail redraw the panes.
     */
    private long detailVersion;
    /**
     * Status bar labels, null until build creates them, which updateOverview checks for.
     */
    private LabelComponent overview;
    private LabelComponent scanTime;
    /**
     * Window width less WINDOW_INSET.
     */
    private int contentWidth; // window content width, used to decide whether the scan time fits
    /**
     * Created by listHeader and registered as a vanilla widget in init rather than placed in the
     * layout, so its position is copied from the header every frame.
     */
    private @Nullable EditBox searchBox;
    private @Nullable FlowLayout headerRow;

    private @Nullable LabelComponent coordLabel;

    /**
     * Last text seen from the search box; onSearchChanged compares against it so unchanged text
     * does not reset the list.
     */
    private String searchQuery = "";

    /**
     * Dimension id of the active tab, or "*" for all dimensions.
     */
    private String dimension = "*";
    private boolean sortByEntities; // false = mspt desc, true = entities desc

    private final List<SortHeader> sortHeaders = new ArrayList<>(2);
    /**
     * Rows past this count have no component yet; loadMore and revealRow raise it in steps of
     * LOAD_STEP, and resetList drops it back to one step.
     */
    private int loaded = LOAD_STEP; // how many rows are currently built in the list

    /**
     * Selected row; row components are matched against it by reference.
     */
    private @Nullable Row selected;
    /**
     * Row to scroll to on the next frame, once the rebuilt list has been laid out.
     */
    private @Nullable Row pendingScroll;
    /**
     * Snapshot stamp the rows were loaded from; compared each frame to detect a new scan.
     */
    private long scannedAt;

    /**
     * Row the context menu belongs to; non-null means the menu is open.
     */
    private @Nullable Row menuRow;

    /**
     * Menu top-left corner in screen coordinates, already clamped by openMenu.
     */
    private int menuX;

    private int menuY;

    /**
     * Inline editor for the chunk name; it and renameRow are always set and cleared together.
     */
    private @Nullable EditBox renameBox;

    private @Nullable Row renameRow;

    /**
     * Construct with no optional args (defaults to null/0/0).
     */
    public AnalysisScreen(@Nullable Screen parent) {
        // Opens without a target; build then keeps an earlier selection or selects the first
        // visible row.
        this(parent, null, 0, 0);
    }

    /**
     * Construct with optional pre-selected target chunk and dimension.
     */
    public AnalysisScreen(@Nullable Screen parent, @Nullable String dimension, int chunkX, int chunkZ) {
        // Only stores the arguments; the layout is created later in build.
        super(Component.translatable("welvador.analysis.title"));
        this.parent = parent;
        this.targetDimension = dimension;
        this.targetX = chunkX;
        this.targetZ = chunkZ;
    }

    @Override
    protected OwoUIAdapter<FlowLayout> createAdapter() {
        // The root is a vertical flow that build fills.
        return OwoUIAdapter.create(this, UIContainers::verticalFlow);
    }

    @Override
    protected void build(FlowLayout root) {
        // Fit the design size into the screen, clamped to the allowed scale range.
        int screenWidth = Minecraft.getInstance().getWindow().getGuiScaledWidth();
        int screenHeight = Minecraft.getInstance().getWindow().getGuiScaledHeight();
        // Fit with 2 pixels of margin on each side, matching the root padding. Example: a 1000 by
        // 600 GUI-scaled screen gives 2.33, clamped to 1.2, so the window is about 513 by 288. A
        // 250 by 200 screen gives 0.57, raised to 0.7, so the window is about 299 by 168.
        double scale = Math.min((screenWidth - 4) / (double) DESIGN_WIDTH,
                (screenHeight - 4) / (double) DESIGN_HEIGHT);
        scale = Math.max(SCALE_MIN, Math.min(scale, SCALE_MAX));

        int windowWidth = (int) (DESIGN_WIDTH * scale);
        int windowHeight = (int) (DESIGN_HEIGHT * scale);
        // contentWidth only decides whether the scan time fits beside the overview text.
        contentWidth = windowWidth - WINDOW_INSET;
        // Must run before listHeader and any RowComponent, which read columns.
        computeColumnWidths();

        // Preselects the target's tab so the target row is among the visible rows.
        if (targetDimension != null && DIMENSIONS.contains(targetDimension)) this.dimension = targetDimension;

        // Outer flow centers the fixed-size window.
        root.padding(Insets.of(2));
        root.horizontalAlignment(HorizontalAlignment.CENTER);
        root.verticalAlignment(VerticalAlignment.CENTER);
        root.surface(Surface.flat(0x80000000)); // mask game world rendering behind the window

        // Window = 1px border around a single full-size content flow.
        FlowLayout outline = UIContainers.verticalFlow(Sizing.fixed(windowWidth), Sizing.fixed(windowHeight));
        // The outline surface plus 1 pixel of padding draws the border inside the fixed window
        // size.
        outline.surface(Surface.outline(BORDER));
        outline.padding(Insets.of(1));
        root.child(outline);

        FlowLayout content = UIContainers.verticalFlow(Sizing.fill(100), Sizing.fill(100));
        content.surface(Surface.flat(0xE0000000));
        content.padding(Insets.of(0, 3, 3, 3));
        content.gap(1);
        outline.child(content);

        // ==== Top info row ====
        FlowLayout statusBar = UIContainers.horizontalFlow(Sizing.fill(100), Sizing.fixed(15)).gap(3);
        statusBar.verticalAlignment(VerticalAlignment.CENTER);
        // Starts empty; updateOverview fills it during rebuild.
        overview = UIComponents.label(Component.empty()).shadow(false).color(Color.ofArgb(TEXT_DIM));
        statusBar.child(overview);
        // Spacer pushes the scan time to the right end.
        statusBar.child(UIComponents.spacer());
        scanTime = UIComponents.label(Component.empty()).shadow(false).color(Color.ofArgb(TEXT_DIM));
        statusBar.child(scanTime);
        content.child(statusBar);

        FlowLayout tabBar = UIContainers.horizontalFlow(Sizing.fill(100), Sizing.fixed(14)).gap(2);
        tabBar.verticalAlignment(VerticalAlignment.CENTER);
        tabBar.padding(Insets.both(2, 0));
        tabBar.surface(Surface.flat(0x661A1A1A));
        // The "*" value shows all dimensions and matches the default of the dimension field.
        tabBar.child(new TabButton(Component.translatable("welvador.analysis.dimension.all"), "*"));
        for (String dim : DIMENSIONS) {
            tabBar.child(
                    new TabButton(Component.translatable(Dimensions.key(dim)), dim));
        }
        // Scan button: right end of the tab row so it reads as a global action, not a
        // per-dimension filter.
        tabBar.child(UIComponents.spacer());
        // The action runs directly on left click; a finished scan is picked up later by
        // refreshAfterScan through the snapshot stamp.
        tabBar.child(new ActionButton(Component.translatable("welvador.analysis.scan"), WelvaDorClient::onButtonPress));
        content.child(tabBar);

        FlowLayout body = UIContainers.horizontalFlow(Sizing.fill(100), Sizing.expand()).gap(3);

        // The list takes 46 percent of the body width, detail 28 and info 24; the rest goes to the
        // two 3-pixel gaps.
        FlowLayout listColumn = UIContainers.verticalFlow(Sizing.fill(46), Sizing.fill(100)).gap(1);

        FlowLayout listInner = UIContainers.verticalFlow(Sizing.fixed(BASE_LIST_WIDTH), Sizing.fill(100)).gap(1);
        // listHeader also creates the search box and the sort headers, so it runs once per build.
        listInner.child(listHeader());

        list = UIContainers.verticalFlow(Sizing.fixed(BASE_LIST_WIDTH), Sizing.content());
        // loadMore is called when the wheel scrolls down near the bottom of the list.
        listScroll = new IncrementalScroll(Sizing.fill(100), Sizing.expand(), list, this::loadMore);
        listScroll.scrollbar(ScrollContainer.Scrollbar.flat(Color.ofArgb(0x66FFFFFF)));
        listScroll.scrollbarThiccness(SCROLLBAR_WIDTH);
        listScroll.surface(Surface.outline(0x550F0F0F));
        listInner.child(listScroll);
        // Horizontal scroll for when the fixed-width list is wider than its column.
        ScrollContainer<FlowLayout> listHScroll = UIContainers.horizontalScroll(
                Sizing.fill(100), Sizing.expand(), listInner);
        listHScroll.scrollbar(ScrollContainer.Scrollbar.flat(Color.ofArgb(0x66FFFFFF)));
        listHScroll.scrollbarThiccness(SCROLLBAR_WIDTH);
        listColumn.child(listHScroll);
        body.child(listColumn);

        detail = UIContainers.verticalFlow(Sizing.content(), Sizing.content()).gap(2);
        detail.padding(Insets.of(3, 3, 3, 11)); // right keeps the text column clear of the scrollbar
        // Detail column, 28 percent of the body width.
        FlowLayout detailColumn = UIContainers.verticalFlow(Sizing.fill(28), Sizing.fill(100)).gap(1);
        // Content-sized vertical pane wrapped in a horizontal scroll, so long lines
        // can be scrolled sideways.
        detailScroll = new PaneScroll(Sizing.content(), Sizing.fill(100), detail);
        detailScroll.scrollbar(ScrollContainer.Scrollbar.flat(Color.ofArgb(0x66FFFFFF)));
        detailScroll.scrollbarThiccness(SCROLLBAR_WIDTH);
        ScrollContainer<PaneScroll> detailHScroll = UIContainers.horizontalScroll(
                Sizing.fill(100), Sizing.fill(100), detailScroll);
        detailHScroll.scrollbar(ScrollContainer.Scrollbar.flat(Color.ofArgb(0x66FFFFFF)));
        detailHScroll.scrollbarThiccness(SCROLLBAR_WIDTH);
        detailColumn.child(detailHScroll);
        body.child(detailColumn);

        info = UIContainers.verticalFlow(Sizing.content(), Sizing.content()).gap(2);
        info.padding(Insets.of(3, 3, 3, 11)); // right keeps the text column clear of the scrollbar
        FlowLayout infoColumn = UIContainers.verticalFlow(Sizing.fill(24), Sizing.fill(100)).gap(1);
        // Same structure as the detail pane: a content-sized vertical scroll inside a horizontal
        // one.
        infoScroll = new PaneScroll(Sizing.content(), Sizing.fill(100), info);
        infoScroll.scrollbar(ScrollContainer.Scrollbar.flat(Color.ofArgb(0x66FFFFFF)));
        infoScroll.scrollbarThiccness(SCROLLBAR_WIDTH);
        // Ticket and entity lines can be long, so this pane scrolls horizontally too.
        ScrollContainer<PaneScroll> infoHScroll = UIContainers.horizontalScroll(
                Sizing.fill(100), Sizing.expand(), infoScroll);
        infoHScroll.scrollbar(ScrollContainer.Scrollbar.flat(Color.ofArgb(0x66FFFFFF)));
        infoHScroll.scrollbarThiccness(SCROLLBAR_WIDTH);
        infoColumn.child(infoHScroll);
        // Without detail support the info pane stays empty, so a right-aligned two-line note sits
        // under it.
        if (!WelvaDorClient.canRequestDetail()) infoColumn.child(oldServerHint());
        body.child(infoColumn);

        content.child(body);

        // Stamp taken before loading rows, so refreshAfterScan does not reload the same snapshot
        // on the first frame.
        scannedAt = ClientSnapshot.scannedAtMillis();
        // Order matters: reloadRows fills allRows, rebuild filters and builds components, and only
        // then can a row be selected or revealed.
        reloadRows();
        rebuild();
        if (targetDimension == null) {
            // A selection that survives from earlier is kept and scrolled to if it still passes
            // the filter; otherwise the first row is chosen, or the hint is shown when nothing is
            // visible.
            if (selected != null && visibleRows.contains(selected)) revealRow(selected);
            else selectFirstRow();
        } else {
            // A target overrides any earlier selection.
            showTarget();
        }
    }

    @Override
    protected void init() {
        // Re-init drops the widget list, so any open menu or editor is discarded.
        menuRow = null;
        renameBox = null;
        renameRow = null;
        super.init();
        // Re-registered after super.init so the search box survives a re-init; the rename editor
        // is not, because its field was cleared above.
        if (searchBox != null) addRenderableWidget(searchBox);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        // Nothing below runs once the base screen flags its UI as invalid.
        if (invalid) return;
        // Order matters. The search box first follows the laid-out header. refreshAfterScan runs
        // before syncDetail because it resets detailVersion and the selection. scrollToTarget
        // comes after both so a row revealed this frame is found, and the menu is drawn last so it
        // covers everything.
        positionSearchBox();
        refreshAfterScan();
        syncDetail();
        scrollToTarget();
        drawMenu(graphics, mouseX, mouseY);
    }

    /**
     * Picks up a fresh snapshot, resetting every view so the ranking starts from
     * the first chunk of the new data.
     */
    private void refreshAfterScan() {
        long scanned = ClientSnapshot.scannedAtMillis();
        // Same stamp means same snapshot; nothing happens between scans.
        if (scanned == scannedAt) return;
        scannedAt = scanned;
        selected = null;
        pendingScroll = null;
        menuRow = null;
        // Cancels any rename without saving.
        finishRename(false);
        // Detail cached for the old scan is dropped, and detailVersion is resynced right after, so
        // the clear itself does not trigger syncDetail.
        ClientChunkDetail.clear();
        ticketsExpanded = false;
        detailVersion = ClientChunkDetail.version();
        // allRows must be refilled before resetList filters it.
        reloadRows();
        resetList();
        selectFirstRow();
    }

    /**
     * Refreshes the panes once detail data for the selected row has arrived.
     */
    private void syncDetail() {
        long version = ClientChunkDetail.version();
        if (version == detailVersion) return;
        detailVersion = version;
        Row row = selected;
        // Any detail arrival bumps the version, but the panes are redrawn only when data exists
        // for the selected chunk; otherwise only the stored version moves on.
        if (row == null || ClientChunkDetail.dataFor(row.dimension(), row.x(), row.z()) == null) return;
        showDetail(row);
        showInfo(row);
    }

    /**
     * Builds new components on each call; handleMenuClick maps index 0 to rename and 1 to locate,
     * so this order must match.
     */
    private static Component[] menuItems() {
        return new Component[]{
                Component.translatable("welvador.analysis.menu.rename"),
                Component.translatable("welvador.analysis.menu.locate")};
    }

    private int menuWidth() {
        int width = 0;
        // Widest translated entry plus the inset on both sides.
        for (Component item : menuItems()) width = Math.max(width, Minecraft.getInstance().font.width(item));
        return width + MENU_TEXT_INSET * 2;
    }

    private int menuHeight() {
        // Two 13-pixel entries and one 1-pixel separator give 27 pixels.
        return MENU_ITEMS * MENU_ITEM_HEIGHT + (MENU_ITEMS - 1) * MENU_SEPARATOR;
    }

    private int menuItemTop(int index) {
        // Entry i starts i times 14 pixels below menuY, e.g. the locate entry at menuY + 14.
        return menuY + index * (MENU_ITEM_HEIGHT + MENU_SEPARATOR);
    }

    private void openMenu(Row row, int x, int y) {
        menuRow = row;
        // Clamp inside the screen so the menu never clips outside the window.
        menuX = Math.max(1, Math.min(x, width - menuWidth() - 1));
        menuY = Math.max(1, Math.min(y, height - menuHeight() - 1));
    }

    /**
     * The popup is drawn after the screen itself, above every row, so the hovered
     * entry can be highlighted from the raw mouse position.
     */
    private void drawMenu(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        if (menuRow == null) return;
        int width = menuWidth();
        int height = menuHeight();
        // Border fill one pixel larger on each side, then the dark background drawn over it.
        graphics.fill(menuX - 1, menuY - 1, menuX + width + 1, menuY + height + 1, BORDER);
        graphics.fill(menuX, menuY, menuX + width, menuY + height, 0xF0101010);
        Component[] items = menuItems();
        for (int i = 0; i < items.length; i++) {
            int top = menuItemTop(i);
            // The hover test covers only the entry's 13 pixels, so the separator line is never
            // highlighted.
            if (mouseX >= menuX && mouseX < menuX + width && mouseY >= top && mouseY < top + MENU_ITEM_HEIGHT) {
                graphics.fill(menuX, top, menuX + width, top + MENU_ITEM_HEIGHT, 0x40FFFFFF);
            }
            // Text sits 2 pixels below the entry top and MENU_TEXT_INSET from the left.
            graphics.text(Minecraft.getInstance().font, items[i], menuX + MENU_TEXT_INSET, top + 2, TEXT);
            if (i < items.length - 1) {
                int lineY = top + MENU_ITEM_HEIGHT;
                graphics.fill(menuX, lineY, menuX + width, lineY + MENU_SEPARATOR, 0x30FFFFFF);
            }
        }
    }

    private boolean handleMenuClick(MouseClick click) {
        Row row = menuRow;
        // The menu is closed first, so any click, inside or outside, dismisses it.
        menuRow = null;
        if (row == null) return true;
        int width = menuWidth();
        // Clicks left or right of the menu only close it; they are consumed, not passed to the
        // rows underneath.
        if (click.x() < menuX || click.x() >= menuX + width) return true;
        for (int i = 0; i < MENU_ITEMS; i++) {
            int top = menuItemTop(i);
            // Separator pixels fall between entries and match none, which closes the menu without
            // an action.
            if (click.y() >= top && click.y() < top + MENU_ITEM_HEIGHT) {
                if (i == 0) beginRename(row);
                else locate(row);
                return true;
            }
        }
        // Misses still consume the click.
        return true;
    }

    // ---- inline rename ----

    /**
     * Starts an inline rename editor over the row's chunk-coordinate cell,
     * pre-filled with the current name.
     */
    private void beginRename(Row row) {
        // The editor is placed over the built component, so a row beyond loaded cannot be renamed.
        RowComponent component = rowComponent(row);
        if (component == null) return; // row is not currently built in the list
        renameRow = row;
        // Placed at the row's current screen position; mouseScrolled blocks scrolling while it is
        // open. Width is the coordinate column less 4 but at least 80, e.g. 95 for a 99-pixel
        // column.
        renameBox = new EditBox(Minecraft.getInstance().font, component.x() + 2, component.y(),
                Math.max(COORD_MIN_WIDTH, columns[0] - 4), 12, Component.translatable("welvador.analysis.rename.narration"));
        // Names are capped at 24 characters.
        renameBox.setMaxLength(24);
        String current = ClientConfig.chunkName(row.dimension(), row.x(), row.z());
        // Null means no name yet, so the editor starts empty.
        renameBox.setValue(current == null ? "" : current);
        renameBox.setHint(Component.translatable("welvador.analysis.rename.hint"));
        // Focused so typing goes straight in; charTyped routes characters here while the editor
        // exists.
        renameBox.setFocused(true);
        addRenderableWidget(renameBox);
    }

    private @Nullable RowComponent rowComponent(Row row) {
        // Components are matched by Row reference.
        for (UIComponent child : list.children()) {
            if (child instanceof RowComponent component && component.row == row) return component;
        }
        return null;
    }

    /**
     * Closes the rename editor, applying the name when confirmed.
     */
    private void finishRename(boolean save) {
        // Fields are cleared before anything else, so every exit path leaves no editor state.
        EditBox box = renameBox;
        Row row = renameRow;
        renameBox = null;
        renameRow = null;
        // Nothing to do when no editor was open, which lets refreshAfterScan call this
        // unconditionally.
        if (box == null) return;
        removeWidget(box);
        if (save && row != null) {
            // The trimmed text is stored under the row's dimension and chunk coordinates.
            ClientConfig.setChunkName(row.dimension(), row.x(), row.z(), box.getValue().trim());
            // Rebuild redraws rows with the new name and rechecks the search filter, which can
            // match names.
            rebuild();
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        // Search box first: a click on it focuses it; any other click unfocuses it and continues
        // below.
        if (searchBox != null) {
            if (searchBox.isMouseOver(click.x(), click.y())) {
                searchBox.setFocused(true);
                return searchBox.mouseClicked(click, doubled);
            }
            searchBox.setFocused(false);
        }
        // An open menu takes every remaining click, even one outside it.
        if (menuRow != null) return handleMenuClick(new MouseClick(click.x(), click.y(), click.button()));
        if (renameBox != null) {
            // Clicks inside the editor stay there and keep focus.
            if (renameBox.mouseClicked(click, doubled)) {
                renameBox.setFocused(true);
                return true;
            }
            finishRename(false);
            return true; // this click closed the editor; do not pass it through
        }
        // Only with no menu and no editor open does the click reach the layout: rows, tabs and
        // headers.
        return super.mouseClicked(click, doubled);
    }

    @Override
    public boolean keyPressed(KeyEvent input) {
        // A focused search box owns all keys; Escape only unfocuses it instead of closing the
        // screen.
        if (searchBox != null && searchBox.isFocused()) {
            if (input.isEscape()) {
                searchBox.setFocused(false);
                return true;
            }
            return searchBox.keyPressed(input);
        }
        if (renameBox != null) {
            if (input.isEscape()) {
                finishRename(false);
                return true;
            }
            // Confirmation saves and closes; other keys edit the text.
            if (input.isConfirmation()) {
                finishRename(true);
                return true;
            }
            return renameBox.keyPressed(input);
        }
        // Escape with the menu open only closes the menu.
        if (menuRow != null && input.isEscape()) {
            menuRow = null;
            return true;
        }
        // Otherwise vanilla handling, where Escape closes the screen through onClose.
        return super.keyPressed(input);
    }

    @Override
    public boolean charTyped(CharacterEvent input) {
        // Same priority as keyPressed: focused search box first, then the rename editor.
        if (searchBox != null && searchBox.isFocused()) return searchBox.charTyped(input);
        if (renameBox != null) return renameBox.charTyped(input);
        return super.charTyped(input);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Swallow the wheel while a menu or editor is open so the list cannot
        // scroll under the popup.
        if (menuRow != null || renameBox != null) return true;
        return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    // ---- target / reveal ----

    /**
     * Selects the target chunk, or shows a note when it is not in the list.
     */
    private void showTarget() {
        // Searches visibleRows, so the target is found only when it passes the current dimension
        // and search filter.
        for (Row row : visibleRows) {
            if (row.x() == targetX && row.z() == targetZ && row.dimension().equals(targetDimension)) {
                revealRow(row);
                return;
            }
        }
        // Target missing: the detail pane gets a note with its coordinates, while the info pane
        // and selection are left as they were.
        detail.clearChildren();
        detail.child(UIComponents.label(Component
                        .translatable("welvador.analysis.detail.missing", targetX, targetZ)).color(Color.ofArgb(TEXT))
                .shadow(false));
    }

    /**
     * Selects a known row, loading enough rows for it to be built in the list.
     */
    private void revealRow(Row row) {
        // A row not in visibleRows gives -1 and skips loading.
        int index = visibleRows.indexOf(row);
        if (index >= loaded) {
            // Loads whole steps up to and including the row. Example: index 120 with 50 loaded
            // gives (120 / 50 + 1) * 50 = 150 rows, capped at the list size.
            loaded = Math.min(visibleRows.size(), (index / LOAD_STEP + 1) * LOAD_STEP);
            rebuild();
        }
        selected = row;
        for (UIComponent child : list.children()) {
            // Marks the rows directly as select does, since present follows anyway.
            if (child instanceof RowComponent component) component.setSelected(component.row == row);
        }
        present(row);
        // Scrolling waits for the next frame, when the new components have positions.
        pendingScroll = row;
    }

    /**
     * Scrolls the list to a revealed row once the list has been laid out.
     */
    private void scrollToTarget() {
        Row target = pendingScroll;
        if (target == null) return;
        // Cleared first, so a row that is no longer built is simply not scrolled to.
        pendingScroll = null;
        for (UIComponent child : list.children()) {
            if (child instanceof RowComponent component && component.row == target) {
                listScroll.scrollTo(component);
                return;
            }
        }
    }

    private FlowLayout listHeader() {
        // The header matches the row layout: same gap, padding and column widths.
        FlowLayout header = UIContainers.horizontalFlow(Sizing.fill(100), Sizing.fixed(13)).gap(COLUMN_GAP);
        header.padding(Insets.both(2, 0));
        header.verticalAlignment(VerticalAlignment.CENTER);
        // Kept for positionSearchBox, which aligns the search box with this row's top.
        headerRow = header;
        // SortHeader constructors add themselves to sortHeaders, so the list is emptied before the
        // two are created.
        sortHeaders.clear();
        FlowLayout coordHeader = UIContainers.horizontalFlow(Sizing.fixed(columns[0]), Sizing.fixed(13));
        coordHeader.verticalAlignment(VerticalAlignment.CENTER);
        coordLabel = UIComponents.label(Component.translatable("welvador.analysis.column.x"))
                .shadow(false)
                .color(Color.ofArgb(TEXT_DIM));
        coordLabel.verticalTextAlignment(VerticalAlignment.CENTER);
        coordHeader.child(coordLabel);
        header.child(coordHeader);
        // The mspt and entity headers double as the sort controls; the active one
        // reads bright + bold.
        header.child(new SortHeader("welvador.analysis.column.mspt", columns[1], HorizontalAlignment.CENTER, false));
        // true makes this the entity sort header.
        header.child(
                new SortHeader("welvador.analysis.column.entities_short", columns[2], HorizontalAlignment.CENTER, true));
        // The level column is a plain label and does not sort.
        header.child(headerCell("welvador.analysis.column.level", columns[3], HorizontalAlignment.CENTER));
        // The search box sits in the coordinate column next to its label; it is
        // positioned every frame by positionSearchBox.
        searchBox = new EditBox(Minecraft.getInstance()
                .font, 0, 0, 60, 12, Component.translatable("welvador.analysis.search"));
        // Search text is capped at 48 characters.
        searchBox.setMaxLength(48);
        searchBox.setHint(Component.translatable("welvador.analysis.search"));
        // Each edit goes to onSearchChanged, which filters the list immediately.
        searchBox.setResponder(this::onSearchChanged);
        return header;
    }

    private LabelComponent headerCell(String key, int width, HorizontalAlignment alignment) {
        LabelComponent label = UIComponents.label(Component.translatable(key))
                .shadow(false)
                .color(Color.ofArgb(TEXT_DIM));
        // A fixed width keeps the header text over its column.
        label.horizontalSizing(Sizing.fixed(width));
        label.horizontalTextAlignment(alignment);
        label.verticalTextAlignment(VerticalAlignment.CENTER);
        return label;
    }

    private void computeColumnWidths() {
        // Split the usable list width by the column weights; the last column absorbs
        // the rounding remainder so the columns fill the width exactly.
        int usable = BASE_LIST_WIDTH - WINDOW_INSET - ROW_PADDING_HORIZONTAL - COLUMN_GAP * (COLUMN_WEIGHTS.length - 1);
        // Guarantees at least one pixel per column. With the constants: 232 - 8 - 4 - 2 * 3 = 214
        // pixels, split over a weight total of 254.
        usable = Math.max(usable, COLUMN_WEIGHTS.length);
        int totalWeight = 0;
        for (int w : COLUMN_WEIGHTS) totalWeight += w;
        int used = 0;
        for (int i = 0; i < COLUMN_WEIGHTS.length - 1; i++) {
            int rest = COLUMN_WEIGHTS.length - 1 - i;
            // Example: column 0 gets round(214 * 117 / 254) = 99, column 1 round(214 * 52 / 254) =
            // 44 and column 2 round(214 * 30 / 254) = 25.
            int width = Math.round((float) usable * COLUMN_WEIGHTS[i] / totalWeight);
            // Leaves at least one pixel for each later column.
            columns[i] = Math.max(1, Math.min(width, usable - used - rest));
            used += columns[i];
        }
        // The last column takes the remainder, here 214 - 168 = 46, so the four always sum to
        // usable.
        columns[COLUMN_WEIGHTS.length - 1] = Math.max(1, usable - used);

        // 80, unless usable is too small to leave the other columns one pixel each.
        int minCoord = Math.min(COORD_MIN_WIDTH, Math.max(1, usable - (columns.length - 1)));
        // With the weights above, column 0 is already 99 and no deficit arises; any deficit is
        // taken from the rightmost columns first, down to one pixel each.
        int deficit = minCoord - columns[0];
        if (deficit > 0) {
            columns[0] = minCoord;
            for (int i = columns.length - 1; i > 0 && deficit > 0; i--) {
                int take = Math.min(deficit, Math.max(0, columns[i] - 1));
                columns[i] -= take;
                deficit -= take;
            }
        }

        // The level column must fit its header; the width is taken from the
        // coordinate column above its minimum first, then from the mspt and entity columns.
        int levelMin = Minecraft.getInstance()
                .font
                .width(Component.translatable("welvador.analysis.column.level")) + 2;
        // Example: a header 50 pixels wide needs 52; the missing 6 come from column 0's 19 pixels
        // above 80, giving 93 and 52.
        int missing = levelMin - columns[3];
        if (missing > 0) {
            int take = Math.min(missing, Math.max(0, columns[0] - minCoord));
            columns[0] -= take;
            columns[3] += take;
            missing -= take;
            // Only what column 0 cannot cover is taken from the mspt column, then the entity
            // column, never below one pixel.
            for (int i = 1; i < 3 && missing > 0; i++) {
                take = Math.min(missing, Math.max(0, columns[i] - 1));
                columns[i] -= take;
                columns[3] += take;
                missing -= take;
            }
        }
    }

    // ---- data / filter / paging ----

    private void reloadRows() {
        allRows.clear();
        for (String dim : DIMENSIONS) {
            ClientSnapshot.Chunk[] chunks = ClientSnapshot.get(dim);
            // Dimensions with no snapshot are skipped.
            if (chunks == null) continue;
            for (ClientSnapshot.Chunk chunk : chunks) {
                // Arithmetic shift by 4 divides by 16 rounding toward negative infinity, so -17
                // becomes -2 and 31 becomes 1.
                int cx = chunk.x1() >> 4, cz = chunk.z1() >> 4;
                // nanos and counts are kept as the snapshot's arrays and indexed by TickCategory
                // ordinal in categoryRow.
                allRows.add(new Row(dim, cx, cz, chunk.mspt(), chunk.entities(),
                        chunk.loadLevel(), chunk.computeLevel(),
                        chunk.loadTicket(), chunk.simTicket(), chunk.nanos(), chunk.counts()));
            }
        }
    }

    private void updateOverview() {
        if (overview == null) return; // not built yet
        ClientSnapshot.Totals totals = ClientSnapshot.totals();
        // No totals means nothing has been scanned.
        if (totals == null) {
            overview.text(Component.translatable("welvador.analysis.overview.empty"));
            // No scan yet, so clear the timestamp as well.
            if (scanTime != null) scanTime.text(Component.empty());
            return;
        }
        // Total chunk (and, when available, server) time over the sampling window.
        Component chunkTotal = ScanSummary.totalValue(totals.totalNanos(), totals.windowTicks());
        // The server total is used only when tickNanos is positive; otherwise the single-value
        // line is chosen.
        Component serverTotal = ScanSummary.totalValue(totals.tickNanos(), totals.windowTicks());
        // Ticks to seconds at 20 per second, e.g. 600 ticks is 30 seconds.
        String seconds = Decimals.format1(totals.windowTicks() / 20.0);
        Component line = totals.tickNanos() > 0
                ? Component.translatable("welvador.analysis.overview", chunkTotal, serverTotal,
                totals.chunks(), totals.timed(), totals.sourceList().size(), seconds)
                : Component.translatable("welvador.analysis.overview_single", chunkTotal,
                totals.chunks(), totals.timed(), totals.sourceList().size(), seconds);
        overview.text(line);
        if (scanTime != null) {
            // A zero stamp leaves the time empty.
            long scannedAt = ClientSnapshot.scannedAtMillis();
            Component time = scannedAt == 0 ? Component.empty()
                    : Component.literal(SCAN_TIME.format(
                    Instant.ofEpochMilli(scannedAt).atZone(ZoneId.systemDefault())));
            // Drop the timestamp rather than collide with the overview on narrow windows.
            if (!time.getString().isEmpty()
                    && Minecraft.getInstance().font.width(line)
                    + 3 + Minecraft.getInstance().font.width(time) > contentWidth) {
                // Example: a 474-pixel window gives a contentWidth of 466; a 400-pixel line plus 3
                // plus a 70-pixel time is 473, so the time is hidden.
                time = Component.empty();
            }
            scanTime.text(time);
        }
    }

    private void onSearchChanged(String text) {
        if (text.equals(searchQuery)) return; // ignore unchanged text
        searchQuery = text;
        // Any search change returns to the first page and the top of the list.
        resetList();
        // Keeps the selection while it still matches; otherwise picks the new first row.
        if (selected == null || !visibleRows.contains(selected)) selectFirstRow();
    }

    private void positionSearchBox() {
        // Null until build has created the header.
        if (searchBox == null || headerRow == null || coordLabel == null) return;
        // Just right of the coordinate label, on the header row's top edge.
        int x = coordLabel.x() + coordLabel.width() + 2;
        // At least 60 pixels wide, otherwise the rest of the coordinate column minus the label and
        // margins.
        int width = Math.max(60, columns[0] - coordLabel.width() - 4);
        searchBox.setX(x);
        searchBox.setY(headerRow.y());
        searchBox.setWidth(width);
    }

    private boolean matchesSearch(Row row) {
        String query = searchQuery.trim();
        // A blank or whitespace-only query matches everything.
        if (query.isEmpty()) return true;
        // Match the custom name first (if any), case-insensitively.
        String name = ClientConfig.chunkName(row.dimension(), row.x(), row.z());
        if (name != null && name.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))) return true;
        // Match chunk coordinates, tolerating [ ] , spaces and full-width comma.
        String normalized = query.replace('，', ',').replace("[", "")
                .replace("]", "").replace(" ", "");
        // Example: "[12, -3]" becomes "12,-3" and matches the chunk at 12,-3; as a substring test,
        // "2,-3" matches it too. A query that normalizes to nothing matches only by name.
        return !normalized.isEmpty() && (row.x() + "," + row.z()).contains(normalized);
    }

    private void resetList() {
        loaded = LOAD_STEP;
        // Back to the first LOAD_STEP rows and the top of the list.
        if (listScroll != null) listScroll.scrollTo(0);
        rebuild();
    }

    private void loadMore() {
        // Nothing to do once every visible row is built.
        if (loaded >= visibleRows.size()) return;
        // Example: 50 loaded of 120 visible becomes 100, then 120.
        loaded = Math.min(visibleRows.size(), loaded + LOAD_STEP);
        rebuild();
    }

    private void rebuild() {
        if (list == null) return; // list not built yet
        visibleRows.clear();
        for (Row row : allRows) {
            // "*" lets every dimension through.
            if (!"*".equals(dimension) && !row.dimension().equals(dimension)) continue;
            if (!matchesSearch(row)) continue;
            visibleRows.add(row);
        }
        // Descending by entities or by mspt; List.sort is stable, so ties keep allRows order,
        // which follows DIMENSIONS and then snapshot order.
        visibleRows.sort(sortByEntities
                ? Comparator.comparingInt(Row::entities).reversed()
                : Comparator.comparingDouble(Row::mspt).reversed());
        // Clamped to the filtered size, e.g. 50 becomes 30 when only 30 rows match.
        loaded = Math.min(loaded, Math.max(0, visibleRows.size()));
        // After an empty result loaded sits at 0, so the next non-empty result starts again with
        // up to one step.
        if (loaded == 0 && !visibleRows.isEmpty()) loaded = Math.min(LOAD_STEP, visibleRows.size());

        // The offset is saved before the children are replaced and reapplied after, so loading
        // more rows or renaming keeps the list in place.
        if (listScroll != null) listScroll.keepScroll();
        list.clearChildren();
        // Each component gets its index in visibleRows, which drives the stripe.
        for (int i = 0; i < loaded; i++) list.child(new RowComponent(visibleRows.get(i), i));
        if (visibleRows.isEmpty()) {
            // One message when no row matches the tab, another when the search text finds nothing.
            String key = searchQuery.trim().isEmpty() ? "welvador.analysis.empty" : "welvador.analysis.search.empty";
            list.child(UIComponents.label(Component.translatable(key)).color(Color.ofArgb(TEXT_DIM)).shadow(false));
        }
        if (listScroll != null) listScroll.restoreScroll();
        // Every rebuild also refreshes the status bar from the snapshot totals.
        updateOverview();
    }

    private void select(Row row) {
        selected = row;
        for (UIComponent child : list.children()) {
            // The highlight moves by scanning the built components; a row built later is marked by
            // its own constructor.
            if (child instanceof RowComponent component) component.setSelected(component.row == row);
        }
        present(row);
    }

    private void present(Row row) {
        // Collapses the ticket list and scrolls both panes to the top for the new chunk.
        ticketsExpanded = false;
        if (detailScroll != null) detailScroll.scrollTo(0);
        if (infoScroll != null) infoScroll.scrollTo(0);
        // The panes are drawn at once with whatever detail is cached, which may be a loading note.
        showDetail(row);
        showInfo(row);
        // The reply is handled in syncDetail through the version counter.
        WelvaDorClient.requestDetail(row.dimension(), row.x(), row.z());
    }

    private void locate(Row row) {
        // When locating is unavailable, a chat message explains and the screen stays open.
        if (!WelvaDorClient.canLocate()) {
            Chat.say("welvador.message.no_xaero");
            return;
        }
        // The screen closes back to the parent before the chunk is located.
        onClose();
        WelvaDorClient.locate(row.dimension(), row.x(), row.z());
    }

    private void showHint() {
        // Shown when no row is visible; the info pane is emptied too.
        detail.clearChildren();
        detail.child(UIComponents.label(Component.translatable("welvador.analysis.detail.hint"))
                .color(Color.ofArgb(TEXT))
                .shadow(false));
        info.clearChildren();
    }

    private void selectFirstRow() {
        if (visibleRows.isEmpty()) showHint();
        else select(visibleRows.get(0));
    }

    // ---- detail ----

    /**
     * Content-sized row: a dimension icon, then {@code [x,z]} and the custom name
     * when one is set on that chunk.
     *
     * @param maxWidth  width the whole row (icon + coordinates + name) may occupy;
     *                  the name is truncated to fit (the full coordinates always remain)
     * @param nameColor colour of the custom name
     */
    private static FlowLayout coordContent(Row row, int maxWidth, int nameColor) {
        FlowLayout content = UIContainers.horizontalFlow(Sizing.content(), Sizing.content()).gap(COLUMN_GAP);
        content.verticalAlignment(VerticalAlignment.CENTER);
        content.child(dimensionIcon(row));
        String coords = "[" + row.x() + "," + row.z() + "]";
        // Coordinates are always plain white; only the name colour varies.
        LabelComponent coord = UIComponents.label(Component.literal(coords))
                .shadow(false).color(Color.ofArgb(TEXT));
        coord.verticalTextAlignment(VerticalAlignment.CENTER);
        content.child(coord);
        String name = ClientConfig.chunkName(row.dimension(), row.x(), row.z());
        if (name != null) {
            Font font = Minecraft.getInstance().font;
            // Space left for the name after the icon frame, two gaps and the coordinates. With a
            // 99-pixel coordinate column and coordinates 30 pixels wide this is 99 - 10 - 4 - 30 =
            // 55. Integer.MAX_VALUE as maxWidth leaves the name untruncated.
            int available = Math.max(0, maxWidth - ICON_FRAME_SIZE - COLUMN_GAP * 2 - font.width(coords));
            // Cuts the name to the longest prefix that fits the width.
            String shown = font.plainSubstrByWidth(name, available);
            // A name cut to nothing adds no label.
            if (!shown.isEmpty()) {
                LabelComponent label = UIComponents.label(Component.literal(shown))
                        .shadow(false).color(Color.ofArgb(nameColor));
                label.verticalTextAlignment(VerticalAlignment.CENTER);
                content.child(label);
            }
        }
        return content;
    }

    private static UIComponent dimensionIcon(Row row) {
        // Any other dimension gets the grass side texture.
        String block = switch (row.dimension()) {
            case "minecraft:the_nether" -> "netherrack";
            case "minecraft:the_end" -> "end_stone";
            default -> "grass_block_side";
        };
        // Whole 16x16 block texture drawn at icon size.
        TextureComponent icon = UIComponents.texture(
                Ids.of("minecraft", "textures/block/" + block + ".png"),
                0, 0, 16, 16, 16, 16);
        icon.horizontalSizing(Sizing.fixed(ICON_SIZE));
        icon.verticalSizing(Sizing.fixed(ICON_SIZE));
        // The icon sits inside a 1px frame; chunks holding a center ticket get a
        // blue border drawn in that frame.
        StackLayout frame = UIContainers.stack(Sizing.fixed(ICON_FRAME_SIZE), Sizing.fixed(ICON_FRAME_SIZE));
        // A 1-pixel top and left margin centres the 8-pixel icon in the 10-pixel frame.
        icon.margins(Insets.of(1, 0, 1, 0));
        frame.child(icon);
        // The blue frame appears only when the load or simulation ticket code is a center ticket.
        if (!TicketCode.isCenter(row.loadTicket()) && !TicketCode.isCenter(row.simTicket())) return frame;
        // Top and bottom bars are 10 wide; the left and right bars are 8 high between them;
        // margins place all four inside the stack.
        frame.child(borderBar(ICON_FRAME_SIZE, 1, Insets.of(0, 0, 0, 0)));
        frame.child(borderBar(ICON_FRAME_SIZE, 1, Insets.of(9, 0, 0, 0)));
        frame.child(borderBar(1, ICON_SIZE, Insets.of(1, 0, 0, 0)));
        frame.child(borderBar(1, ICON_SIZE, Insets.of(1, 0, 9, 0)));
        return frame;
    }

    private static UIComponent borderBar(int width, int height, Insets margins) {
        UIComponent bar = UIComponents.box(Sizing.fixed(width), Sizing.fixed(height)).fill(true).color(Color.ofArgb(TICKET_BLUE));
        bar.margins(margins);
        return bar;
    }

    private void showDetail(Row row) {
        // The offset is kept across the redraw, so a syncDetail refresh does not jump the pane;
        // present resets it to the top before calling this.
        if (detailScroll != null) detailScroll.keepScroll();
        detail.clearChildren();
        // Integer.MAX_VALUE means the name is never truncated here.
        detail.child(coordContent(row, Integer.MAX_VALUE, TEXT));
        detail.child(divider());
        // The unit suffix follows the tooltip setting.
        String msptText = Decimals.format3(row.mspt()) + (ClientConfig.tooltipMsptUnit ? " mspt" : "");
        // Coloured by chunk cost for the row's dimension only when summaryColored is set.
        addDetailLine("welvador.analysis.detail.mspt",
                ClientConfig.summaryColored
                        ? TickText.colored(msptText, ScanSummary.chunkColor(row.mspt(), row.dimension()))
                        : Component.literal(msptText));
        addDetailLine("welvador.analysis.detail.entities", Integer.toString(row.entities()));
        addDetailLine("welvador.analysis.detail.load_level", Integer.toString(row.loadLevel()));
        addDetailLine("welvador.analysis.detail.compute_level", Integer.toString(row.computeLevel()));
        addDetailLine("welvador.analysis.detail.ticket_load", ticketName(row.loadTicket()));
        addDetailLine("welvador.analysis.detail.ticket_sim", ticketName(row.simTicket()));

        detail.child(divider());
        detail.child(sectionLabel("welvador.analysis.detail.categories", TEXT));
        // One line per category, in TickText.ORDER.
        for (TickCategory category : TickText.ORDER) detail.child(categoryRow(row, category));
        if (detailScroll != null) detailScroll.restoreScroll();
    }

    private void addDetailLine(String key, String value) {
        detail.child(detailLine(key, value));
    }

    private void addDetailLine(String key, Component value) {
        detail.child(detailLine(key, value));
    }

    /**
     * One category line: the category's time on the left and its call count
     * pushed to the right.
     */
    private static FlowLayout categoryRow(Row row, TickCategory category) {
        FlowLayout line = UIContainers.horizontalFlow(Sizing.content(), Sizing.content());
        line.verticalAlignment(VerticalAlignment.CENTER);
        // Indented two spaces; the time is computed from the category's nanos over the snapshot
        // window.
        line.child(UIComponents.label(Component.literal("  ")
                        .append(TickText.categoryLine(
                                row.nanos()[category.ordinal()], ClientSnapshot.windowTicks(), category, TEXT_DIM)))
                .shadow(false)
                .color(Color.ofArgb(TEXT)));
        // The expanding spacer pushes the count to the right edge of the line.
        line.child(UIComponents.spacer().sizing(Sizing.expand(100), Sizing.fixed(0)));
        // Call count prefixed with a multiplication sign.
        line.child(UIComponents.label(Component.literal("\u00d7" + row.counts()[category.ordinal()]))
                .shadow(false)
                .color(Color.ofArgb(TEXT_DIM)));
        return line;
    }

    // ---- info ----

    private void showInfo(Row row) {
        if (infoScroll != null) infoScroll.keepScroll();
        info.clearChildren();
        // Without server detail support the pane stays empty.
        if (WelvaDorClient.canRequestDetail()) {
            info.child(sectionLabel("welvador.analysis.detail.tickets", TEXT));
            ClientChunkDetail.Data data = ClientChunkDetail.dataFor(row.dimension(), row.x(), row.z());
            // No cached data yet: a loading note stays until syncDetail redraws.
            if (data == null) info.child(noteLabel("welvador.analysis.detail.loading"));
            else {
                ticketList(row, data.tickets());
                info.child(divider());
                info.child(sectionLabel("welvador.analysis.detail.entity_list", TEXT));
                entityList(data.entities());
            }
        }
        if (infoScroll != null) infoScroll.restoreScroll();
    }

    private void ticketList(Row row, List<ChunkDetailResultPayload.TicketInfo> tickets) {
        Font font = Minecraft.getInstance().font;
        if (tickets.isEmpty()) {
            info.child(noteLabel("welvador.analysis.detail.none"));
            return;
        }
        // Measure widths so the source and level columns stay aligned.
        int sourceWidth = 0, levelWidth = 0;
        // Widths are measured over all tickets, not only the shown ones, so columns do not shift
        // when the list expands.
        for (ChunkDetailResultPayload.TicketInfo ticket : tickets) {
            sourceWidth = Math.max(sourceWidth,
                    font.width(Component.literal("  " + ticketSource(row, ticket))));
            levelWidth = Math.max(levelWidth,
                    font.width(Component.literal(ticketLevel(ticket))));
        }
        // Adds 4 pixels between the source and level columns.
        sourceWidth += 4;
        // Collapsed shows the first few entries with an expand toggle; expanded the
        // whole list with a shrink toggle.
        int shown = ticketsExpanded ? tickets.size() : Math.min(TICKET_LIST_ROWS, tickets.size());
        for (int i = 0; i < shown; i++) {
            ChunkDetailResultPayload.TicketInfo ticket = tickets.get(i);
            FlowLayout entry = UIContainers.verticalFlow(Sizing.content(), Sizing.content()).gap(0);
            // The type line is blue for tickets anchored at this chunk.
            entry.child(UIComponents.label(Component.literal("  " + ticket.type()))
                    .shadow(false)
                    .color(Color.ofArgb(isCenterTicket(row, ticket) ? TICKET_BLUE : TEXT)));
            FlowLayout sourceRow = UIContainers.horizontalFlow(Sizing.content(), Sizing.content()).gap(0);
            LabelComponent source = UIComponents.label(Component.literal("  " + ticketSource(row, ticket)))
                    .shadow(false)
                    .color(Color.ofArgb(TEXT_DIM));
            // Fixed widths line up source and level across entries, with levels right-aligned.
            source.horizontalSizing(Sizing.fixed(sourceWidth));
            LabelComponent levelLabel = UIComponents.label(Component.literal(ticketLevel(ticket)))
                    .shadow(false)
                    .color(Color.ofArgb(TEXT_DIM));
            levelLabel.horizontalSizing(Sizing.fixed(levelWidth));
            levelLabel.horizontalTextAlignment(HorizontalAlignment.RIGHT);
            sourceRow.child(source);
            sourceRow.child(levelLabel);
            entry.child(sourceRow);
            info.child(entry);
        }
        // The toggle flips the flag and redraws only the info pane; the flag holds until the next
        // selection or scan.
        addToggle(tickets.size(), shown, ticketsExpanded, expanded -> {
            ticketsExpanded = expanded;
            showInfo(row);
        });
    }

    /**
     * Ticket source: the literal {@code center} for a ticket anchored in this
     * chunk, otherwise the {@code @[x,z]} anchor.
     */
    private static String ticketSource(Row row, ChunkDetailResultPayload.TicketInfo ticket) {
        // Example: a ticket anchored at 3,-4 for another chunk reads "@[3,-4]".
        if (isCenterTicket(row, ticket)) return "center";
        return "@[" + ticket.anchorX() + "," + ticket.anchorZ() + "]";
    }

    private static boolean isCenterTicket(Row row, ChunkDetailResultPayload.TicketInfo ticket) {
        // Anchor compared with the row's chunk coordinates.
        return ticket.anchorX() == row.x() && ticket.anchorZ() == row.z();
    }

    private static String ticketLevel(ChunkDetailResultPayload.TicketInfo ticket) {
        // Example: load 31 and sim -1 give "31/-".
        return level(ticket.loadLevel()) + "/" + level(ticket.simLevel());
    }

    private static String level(int level) {
        // Negative levels show as a dash.
        return level < 0 ? "-" : Integer.toString(level);
    }

    private void entityList(List<ChunkDetailResultPayload.EntityInfo> entities) {
        if (entities.isEmpty()) {
            info.child(noteLabel("welvador.analysis.detail.none"));
            return;
        }
        // One line per entity type: localized name plus the count.
        for (ChunkDetailResultPayload.EntityInfo entity : entities) {
            // Example: three zombies show the translated name followed by ×3.
            Component line = Component.literal("  " + entityName(entity.id()) + " \u00d7" + entity.count());
            info.child(UIComponents.label(line).shadow(false).color(Color.ofArgb(TEXT)));
        }
    }

    private static String entityName(String id) {
        // "minecraft:zombie" becomes "entity.minecraft.zombie".
        String key = "entity." + id.replace(':', '.');
        String name = Component.translatable(key).getString();
        // An untranslated key comes back unchanged from getString, so the raw id is shown instead.
        return name.equals(key) ? id : name;
    }

    private void addToggle(int total, int shown, boolean expanded, Consumer<Boolean> toggle) {
        // No toggle at four entries or fewer. Example: seven tickets collapsed show four plus a
        // "more" label counting 3.
        if (total <= TICKET_LIST_ROWS) return;
        Component text = expanded
                ? Component.translatable("welvador.summary.sources_less")
                : Component.translatable("welvador.summary.sources_more", total - shown);
        LabelComponent label = UIComponents.label(TickText.secondary(text)).shadow(false);
        label.cursorStyle(CursorStyle.HAND);
        // The captured expanded value is the state at creation; each toggle rebuilds the pane with
        // a fresh label, so the captured value stays current.
        label.mouseDown().subscribe((click, doubled) -> {
            // Only left clicks act; others fall through.
            if (!isLeftClick(click)) return false;
            playClick();
            toggle.accept(!expanded);
            return true;
        });
        info.child(label);
    }

    private static LabelComponent sectionLabel(String key) {
        return sectionLabel(key, TEXT_DIM);
    }

    private static LabelComponent sectionLabel(String key, int color) {
        return UIComponents.label(Component.translatable(key)).color(Color.ofArgb(color)).shadow(false);
    }

    private static LabelComponent noteLabel(String key) {
        return UIComponents.label(Component.translatable(key)).color(Color.ofArgb(TEXT_DIM)).shadow(false);
    }

    private static FlowLayout oldServerHint() {
        // Two right-aligned lines stacked without a gap.
        FlowLayout hint = UIContainers.verticalFlow(Sizing.fill(100), Sizing.content()).gap(0);
        hint.child(rightLabel("welvador.analysis.detail.old_server_1"));
        hint.child(rightLabel("welvador.analysis.detail.old_server_2"));
        return hint;
    }

    private static LabelComponent rightLabel(String key) {
        LabelComponent label = UIComponents.label(Component.translatable(key))
                .color(Color.ofArgb(TEXT_DIM))
                .shadow(false);
        // Full width, so right alignment reaches the pane edge.
        label.horizontalSizing(Sizing.fill(100));
        label.horizontalTextAlignment(HorizontalAlignment.RIGHT);
        return label;
    }

    private LabelComponent detailLine(String key, String value) {
        // Key in white, value in grey, via detailText.
        return UIComponents.label(detailText(key, value)).shadow(false);
    }

    private LabelComponent detailLine(String key, Component value) {
        // White key like detailText, but the value keeps its own styling.
        Component text = Component.translatable(key)
                .withStyle(s -> s.withColor(TextColor.fromRgb(0xFFFFFF)))
                .append(Component.literal("  "))
                .append(value);
        return UIComponents.label(text).shadow(false);
    }

    /**
     * Key in white, value two spaces after it in 0xAAAAAA, the same grey as TEXT_DIM without
     * alpha.
     */
    private static Component detailText(String key, String value) {
        return Component.translatable(key)
                .withStyle(s -> s.withColor(TextColor.fromRgb(0xFFFFFF)))
                .append(Component.literal("  " + value)
                        .withStyle(s -> s.withColor(TextColor.fromRgb(0xAAAAAA))));
    }

    private static FlowLayout divider() {
        // One-pixel translucent line across the pane.
        FlowLayout line = UIContainers.horizontalFlow(Sizing.fill(100), Sizing.fixed(1));
        line.surface(Surface.flat(0x33FFFFFF));
        return line;
    }

    // ---- common helpers ----

    private static String ticketName(int code) {
        // Ticket code to type, type to translation key, key to resolved string.
        return Component.translatable(TickText.ticketName(TicketCode.type(code))).getString();
    }

    @Override
    public void onClose() {
        // Shows the parent screen through Screens.show.
        Screens.show(Minecraft.getInstance(), parent);
    }

    /**
     * One scanned chunk as the screen displays it.
     */
    private record Row(String dimension, int x, int z, float mspt, int entities,
                       int loadLevel, int computeLevel, int loadTicket, int simTicket, long[] nanos, int[] counts) {}

    /**
     * Vertical scroll that can keep its offset across a rebuild of its content.
     */
    private abstract static class KeepingScroll extends ScrollContainer<FlowLayout> {
        /**
         * -1 marks that nothing is saved; restoreScroll always resets it.
         */
        private double savedScroll = -1;

        private KeepingScroll(Sizing horizontalSizing, Sizing verticalSizing, FlowLayout child) {
            super(ScrollContainer.ScrollDirection.VERTICAL, horizontalSizing, verticalSizing, child);
        }

        final void keepScroll() {
            // Called before the child's content is replaced.
            savedScroll = scrollOffset;
        }

        final void restoreScroll() {
            double offset = savedScroll;
            savedScroll = -1;
            // Nothing is restored when no offset was saved, the pane was at the top, or the
            // content no longer scrolls.
            if (offset <= 0 || maxScroll <= 0) return;
            // Clamped to maxScroll, e.g. a saved 300 with a maxScroll of 120 lands at 120.
            scrollOffset = Math.min(offset, maxScroll);
            // Both the target and the current position are set, so the restored offset shows at
            // once.
            currentScrollPosition = scrollOffset;
        }
    }

    /**
     * Chunk list scroll that asks for more rows when scrolled down near the bottom.
     */
    private final class IncrementalScroll extends KeepingScroll {
        private final Runnable onLoadMore;

        private IncrementalScroll(Sizing horizontalSizing, Sizing verticalSizing, FlowLayout child, Runnable onLoadMore) {
            super(horizontalSizing, verticalSizing, child);
            this.onLoadMore = onLoadMore;
        }

        @Override
        public boolean onMouseScroll(double mouseX, double mouseY, double amount) {
            // The scroll is applied first, so the bottom check sees the new offset.
            boolean handled = super.onMouseScroll(mouseX, mouseY, amount);
            // A negative amount is a downward wheel; within 2 pixels of the end it triggers a
            // load, which rebuilds with keepScroll so the list stays put and the new rows appear
            // below.
            if (amount < 0 && maxScroll - scrollOffset <= 2) onLoadMore.run();
            return handled;
        }
    }

    /**
     * Scroll for the detail and info panes.
     */
    private final class PaneScroll extends KeepingScroll {
        private PaneScroll(Sizing horizontalSizing, Sizing verticalSizing, FlowLayout child) {
            super(horizontalSizing, verticalSizing, child);
        }

    }

    /**
     * Dimension filter tab; value is a dimension id or "*".
     */
    private final class TabButton extends FlowLayout {
        private final String value;
        private final LabelComponent label;
        /**
         * Null forces the first updateStyle to apply a style.
         */
        private @Nullable Boolean styledActive;

        private TabButton(Component title, String value) {
            super(Sizing.content(), Sizing.fill(100), FlowLayout.Algorithm.HORIZONTAL);
            this.value = value;
            verticalAlignment(VerticalAlignment.CENTER);
            horizontalAlignment(HorizontalAlignment.CENTER);
            padding(Insets.both(8, 0));
            cursorStyle(CursorStyle.HAND);
            label = UIComponents.label(title).shadow(false);
            label.verticalTextAlignment(VerticalAlignment.CENTER);
            child(label);
            mouseDown().subscribe((click, doubled) -> {
                if (!isLeftClick(click)) return false;
                // Switching tabs drops the selection so the first row of the new tab gets chosen;
                // clicking the current tab keeps it.
                if (!dimension.equals(value)) {
                    dimension = value;
                    selected = null;
                }
                playClick();
                // Even a click on the active tab returns the list to its first page and top.
                resetList();
                if (selected == null) selectFirstRow();
                return true;
            });
            updateStyle();
        }

        private void updateStyle() {
            boolean active = dimension.equals(value);
            // Surfaces are rebuilt only when the active state changes.
            if (styledActive != null && styledActive == active) return;
            styledActive = active;
            surface(Surface.flat(active ? 0x66CFCFCF : 0).and(Surface.outline(BORDER)));
            label.color(Color.ofArgb(active ? TEXT : TEXT_DIM));
        }

        @Override
        public void draw(OwoUIGraphics g, int mouseX, int mouseY, float partialTicks, float delta) {
            // The active dimension changes from other tabs, so check the style every frame.
            updateStyle();
            super.draw(g, mouseX, mouseY, partialTicks, delta);
        }
    }

    /**
     * Plain flat button for one-shot actions (no selected state), styled like an
     * unselected {@link TabButton} so it fits the tab row.
     */
    private final class ActionButton extends FlowLayout {
        private ActionButton(Component title, Runnable action) {
            super(Sizing.content(), Sizing.fill(100), FlowLayout.Algorithm.HORIZONTAL);
            verticalAlignment(VerticalAlignment.CENTER);
            horizontalAlignment(HorizontalAlignment.CENTER);
            padding(Insets.both(8, 0));
            cursorStyle(CursorStyle.HAND);
            // Outline only, no fill, so it reads like an inactive tab.
            surface(Surface.outline(BORDER));
            LabelComponent label = UIComponents.label(title)
                    .shadow(false)
                    .color(Color.ofArgb(TEXT_DIM));
            label.verticalTextAlignment(VerticalAlignment.CENTER);
            child(label);
            mouseDown().subscribe((click, doubled) -> {
                if (!isLeftClick(click)) return false;
                playClick();
                action.run();
                return true;
            });
        }
    }

    /**
     * Sortable column header: left-click switches the list between mspt and
     * entity ranking; the active metric is shown bold and bright.
     */
    private final class SortHeader extends FlowLayout {
        private final String key;
        /**
         * true for the entity header, false for the mspt header.
         */
        private final boolean entities;
        private final LabelComponent label;

        private SortHeader(String key, int width, HorizontalAlignment alignment, boolean entities) {
            super(Sizing.fixed(width), Sizing.content(), FlowLayout.Algorithm.HORIZONTAL);
            this.key = key;
            this.entities = entities;
            label = UIComponents.label(Component.translatable(key)).shadow(false);
            label.horizontalSizing(Sizing.fill(100));
            label.horizontalTextAlignment(alignment);
            label.verticalTextAlignment(VerticalAlignment.CENTER);
            child(label);
            // Registered so a click on either header can refresh both.
            sortHeaders.add(this);
            refresh();
        }

        private void refresh() {
            // Active when its metric matches the current sort.
            boolean active = sortByEntities == entities;
            Component text = active
                    ? Component.translatable(key).withStyle(s -> s.withBold(true))
                    : Component.translatable(key);
            label.text(text);
            label.color(Color.ofArgb(active ? TEXT : TEXT_DIM));
        }

        @Override
        public boolean onMouseDown(MouseClick click, boolean doubled) {
            if (!isLeftClick(click)) return false;
            // Clicking the active header changes nothing.
            if (sortByEntities != entities) {
                sortByEntities = entities;
                playClick();
                for (SortHeader header : sortHeaders) header.refresh();
                // The new order starts at the first page; the selection is kept.
                resetList();
            }
            return true; // a header click must never pass through to the row below
        }
    }

    /**
     * One list line for a Row; index is its position in visibleRows and picks the stripe.
     */
    private final class RowComponent extends FlowLayout {
        private final Row row;
        private final int index;

        private RowComponent(Row row, int index) {
            // Full list width, 12 pixels high.
            super(Sizing.fill(100), Sizing.fixed(12), FlowLayout.Algorithm.HORIZONTAL);
            this.row = row;
            this.index = index;
            gap(COLUMN_GAP);
            padding(Insets.both(2, 0));
            verticalAlignment(VerticalAlignment.CENTER);
            // New components pick up the current selection, which covers rows loaded after the
            // selection was made.
            setSelected(row == selected);

            child(coordCell(row));
            String msptText = Decimals.format3(row.mspt()); // no unit: cramped columns
            child(cell(ClientConfig.summaryColored
                            ? TickText.colored(msptText, ScanSummary.chunkColor(row.mspt(), row.dimension()))
                            : Component.literal(msptText),
                    columns[1], TEXT));
            // The entity count goes through a translated template and is flattened to a string for
            // the cell.
            child(cell(Component.translatable("welvador.analysis.column.entities", row.entities()).getString(),
                    columns[2], TEXT_DIM));
            // Load and compute level pair.
            child(cell(row.loadLevel() + "/" + row.computeLevel(), columns[3], TEXT_DIM));
        }

        /**
         * Selected rows get a translucent white band; odd rows a faint stripe.
         */
        private void setSelected(boolean selected) {
            // Example: unselected index 3 gets the faint stripe, index 4 none.
            if (selected) surface(Surface.flat(0x40FFFFFF));
            else if (index % 2 == 1) surface(Surface.flat(0x10FFFFFF));
            else surface(Surface.flat(0));
        }

        /**
         * Fixed-width coordinate cell, flush-left; a long name is truncated to fit.
         */
        private FlowLayout coordCell(Row row) {
            // Coordinates and name limited to columns[0], with the name in dim grey.
            FlowLayout cell = UIContainers.horizontalFlow(Sizing.fixed(columns[0]), Sizing.content());
            cell.horizontalAlignment(HorizontalAlignment.LEFT);
            cell.verticalAlignment(VerticalAlignment.CENTER);
            cell.child(coordContent(row, columns[0], TEXT_DIM));
            return cell;
        }

        private LabelComponent cell(String text, int width, int color) {
            return cell(Component.literal(text), width, color);
        }

        private LabelComponent cell(Component text, int width, int color) {
            LabelComponent label = UIComponents.label(text).shadow(false).color(Color.ofArgb(color));
            label.horizontalSizing(Sizing.fixed(width));
            label.horizontalTextAlignment(HorizontalAlignment.CENTER);
            label.verticalTextAlignment(VerticalAlignment.CENTER);
            return label;
        }

        @Override
        public boolean onMouseDown(MouseClick click, boolean doubled) {
            // Right click selects first, so the panes show the chunk the menu acts on.
            if (isRightClick(click)) {
                select(row);
                // Click coordinates are relative to the row, so the row position is added to get
                // the screen coordinates openMenu clamps.
                openMenu(row, (int) (x() + click.x()), (int) (y() + click.y()));
                return true;
            }
            if (!isLeftClick(click)) return false;
            select(row);
            // A double click also locates the chunk, which closes the screen.
            if (doubled) locate(row);
            return true;
        }
    }

    /**
     * GLFW button codes: 0 is the left button and 1 the right one.
     */
    private static boolean isLeftClick(MouseClick click) {
        return click.button() == 0;
    }

    private static boolean isRightClick(MouseClick click) {
        return click.button() == 1;
    }

    /**
     * UI button click sound at pitch 1.
     */
    private static void playClick() {
        Minecraft.getInstance()
                .getSoundManager()
                .play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1));
    }
}
