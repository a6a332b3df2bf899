/*
 * Cursor-driven menu model that keeps up to 450 items in parallel label, id, enabled and rectangle
 * arrays, lays them out, and turns key bit states into cursor moves or a selection. A caller opens
 * it with geometry and a type, adds items, and lays them out with layoutByMode or layoutCells and
 * prepareLayout. It then calls handleKey with the current and previous key bits on each update.
 * Slots are row-major when gridMode is set and column-major otherwise. computeHeight keeps a
 * scroll-thumb position in contentHeight in step with scrollOffset.
 */
package app.zalvatia.render;

import java.lang.reflect.Array;

import widget.scroll.MathUtils;

public final class SelectionMenu extends app.zalvatia.render.MenuBase {
    /**
     * Static, like rowSpacing, so shared by every instance; each constructor call resets both.
     */
    public static int textOffsetY;
    public static int rowSpacing;
    public int baseOffset;
    public int cellHeight;
    public int cellWidth;
    public int columns;
    public int contentHeight;
    public int spare;
    public boolean enabled;
    public int extraY;
    public boolean atEnd = false;
    public boolean hasSelection = false;
    /**
     * One [x, y, width, height] entry per item slot; the 450 slots of every parallel array cap the
     * menu, and writing past them throws ArrayIndexOutOfBoundsException.
     */
    public final int[][] itemRects = (int[][]) Array.newInstance(Integer.TYPE, 450, 4);
    public int mode = 0;
    public int lineHeight = 0;
    public int maxWidth = 0;
    public int pageIndex;
    public int layoutKind = 0;
    public boolean gridMode = true;
    public int rightEdge = 0;
    public int[] itemIds = new int[450];
    public final String[] itemLabels = new String[450];
    public final boolean[] itemEnabled = new boolean[450];
    public int originX = 0;
    public int originY = 0;
    public int itemTotal = 0;
    public int itemCount = 0;
    public int menuType = 0;
    public int scrollOffset = 0;
    public int cursorIndex = 0;
    public int cursorColumn = 0;
    public int visibleRows = 0;
    public int viewHeight = 0;
    public int itemWidth = 0;
    /**
     * handleKey resets this to -1, then sets 4 when the cursor moves or for commands 8 to 15 and
     * 25, 5 for commands 1 and 3, and 6 for command 2.
     */
    public int pendingAction = -1;
    /**
     * Static, so shared by all instances; handleKey uses only element 0, as the row count that
     * commands 6 and 7 step.
     */
    public static final int[] scratch = new int[10];

    public SelectionMenu(boolean gridMode) {
        super(0);
        this.gridMode = gridMode;
        this.cellWidth = 268;
        this.cellHeight = 50;
        this.pendingAction = -1;
        textOffsetY = 7;
        rowSpacing = 30;
        this.baseOffset = 0;
    }

    /**
     * Appends an enabled item at slot itemCount; adding a 451st item throws
     * ArrayIndexOutOfBoundsException.
     */
    public final void addItem(int id, String label) {
        int index = this.itemCount;
        this.itemLabels[index] = label;
        this.itemEnabled[index] = true;
        this.itemIds[index] = id;
        this.itemCount = index + 1;
    }

    public final void addItemEnabled(int id, String label, boolean selectable) {
        int index = this.itemCount;
        this.itemLabels[index] = label;
        this.itemEnabled[index] = selectable;
        this.itemIds[index] = id;
        this.itemCount = index + 1;
    }

    /**
     * Flattens (row, column) as currentIndex does and tests it against itemTotal. Only
     * layoutByMode(3) makes itemTotal non-zero, so after open every cell tests false until then.
     */
    public final boolean isVisibleCell(int row, int column) {
        int total = this.itemTotal;
        return (this.gridMode ? (row * this.columns) + column : (this.itemCount * column) + row) < total;
    }

    /**
     * Pulls the cursor onto the last item and shifts scrollOffset so the window ends at the last
     * item, floored at 0; with no items a cursor at 0 becomes -1.
     */
    public final void clampCursor() {
        if (this.cursorIndex >= this.itemCount) {
            this.cursorIndex = this.itemCount - 1;
        }
        int offset = this.scrollOffset;
        int rows = this.visibleRows;
        if (offset + rows > this.itemCount) {
            this.scrollOffset = this.itemCount - rows;
            if (this.scrollOffset < 0) {
                this.scrollOffset = 0;
            }
        }
    }

    /**
     * Records the kind in layoutKind, which handleKey checks before skipping hidden and separator
     * cells; kinds other than 1 to 4 change nothing.
     */
    public final void layoutByMode(int kind) {
        int base = this.baseOffset;
        if (kind == 1) {
            // Kind 1 is a vertical list centred on x = 240, half the 480 limit open clamps to,
            // with 30-pixel rows.
            this.originX = 240 - (this.itemWidth / 2);
            this.originY = base + 64;
            this.layoutKind = 1;
            for (int n = 0; n < this.itemCount; n++) {
                setRect(n, this.originX, this.originY + (n * 30), this.itemWidth, 30);
            }
        } else if (kind == 2) {
            this.layoutKind = 2;
            // Kind 2 places items side by side with 32-pixel gaps, so two items of width 100 span
            // 124-224 and 256-356, symmetric about 240.
            this.originX = 240 - (this.itemWidth + 16);
            this.originY = base + 90;
            for (int n = 0; n < this.itemCount; n++) {
                setRect(n, this.originX + ((this.itemWidth + 32) * n), this.originY, this.itemWidth, 48);
            }
        } else if (kind == 3) {
            int count = this.itemCount;
            this.itemTotal = count;
            int cols = this.columns;
            if (cols > 1 && count > 1) {
                // From here itemCount counts rows and itemTotal keeps the real item count; 7 items
                // in 2 columns give 3 + 1 = 4 rows.
                this.itemCount = (count / cols) + (count % cols);
            }
            // Each half-width cell plus a 6-pixel gap, plus 10: cellWidth 268 with 2 columns gives
            // 140 * 2 + 10 = 290.
            this.itemWidth = ((this.cellWidth / 2) + 6) * cols + 10;
            this.viewHeight = this.visibleRows * 40 + (-15);
            this.layoutKind = 3;
            if (this.gridMode) {
                for (int row = 0; row < this.visibleRows && row < this.itemCount; row++) {
                    for (int column = 0; column < this.columns; column++) {
                        // With 2 or more columns but fewer than 2 rows, every column gets a
                        // rectangle; otherwise cells past itemTotal get none.
                        if ((this.columns >= 2 && this.itemCount < 2) || isVisibleCell(row, column)) {
                            setRect(this.columns * row + column, this.originX + (((this.cellWidth / 2) + 6) * column), (row * 40) + this.originY, this.cellWidth / 2, this.cellHeight / 2);
                        }
                    }
                }
            } else {
                for (int column = 0; column < this.columns; column++) {
                    for (int row = 0; row < this.visibleRows && row < this.itemCount; row++) {
                        setRect((this.visibleRows * column) + row, this.originX + (((this.cellWidth / 2) + 6) * column), (row * 40) + this.originY, this.cellWidth / 2, this.cellHeight / 2);
                    }
                }
            }
        } else if (kind == 4) {
            // Centres the original width, then widens itemWidth by 18 while the rectangles keep
            // the original width; originY stays as open set it.
            this.originX = 240 - (this.itemWidth / 2);
            this.itemWidth += 18;
            this.layoutKind = 4;
            for (int n = 0; n < this.visibleRows && n < this.itemCount; n++) {
                setRect(n, this.originX, this.originY + (n * 45), this.itemWidth - 18, 30);
            }
            if (this.visibleRows > 0) {
                // The view ends at the last visible row's bottom: 3 rows give 2 * 45 + 30 = 120.
                this.viewHeight = ((this.visibleRows - 1) * 45) + 30;
            }
        }
    }

    public final void setRect(int index, int x, int y, int width, int height) {
        this.itemRects[index][0] = x;
        this.itemRects[index][1] = y;
        this.itemRects[index][2] = width;
        this.itemRects[index][3] = height;
    }

    /**
     * Splits itemWidth minus a 16-pixel margin evenly among columns, inset 8 from originX, with
     * rowSpacing as row pitch and height; slot order follows gridMode.
     */
    public final void layoutCells() {
        if (this.gridMode) {
            for (int row = 0; row < this.visibleRows && row < this.itemCount; row++) {
                for (int column = 0; column < this.columns; column++) {
                    // With itemWidth 290 and 2 columns each cell is 137 wide, at originX + 8 and
                    // originX + 145.
                    this.itemRects[this.columns * row + column][0] = this.originX + 8 + (((this.itemWidth - 16) / this.columns) * column);
                    this.itemRects[this.columns * row + column][1] = this.originY + this.textOffsetY + (this.rowSpacing * row);
                    this.itemRects[this.columns * row + column][2] = (this.itemWidth - 16) / this.columns;
                    this.itemRects[this.columns * row + column][3] = this.rowSpacing;
                }
            }
            return;
        }
        for (int column = 0; column < this.columns; column++) {
            for (int row = 0; row < this.visibleRows && row < this.itemCount; row++) {
                this.itemRects[this.visibleRows * column + row][0] = this.originX + 8 + (((this.itemWidth - 16) / this.columns) * column);
                this.itemRects[this.visibleRows * column + row][1] = this.originY + this.textOffsetY + (this.rowSpacing * row);
                this.itemRects[this.visibleRows * column + row][2] = (this.itemWidth - 16) / this.columns;
                this.itemRects[this.visibleRows * column + row][3] = this.rowSpacing;
            }
        }
    }

    /**
     * Despite its name, this sets contentHeight to the thumb's y: originY + 5 plus a share of the
     * track proportional to scrollOffset over the hidden rows.
     */
    public final void computeHeight() {
        // The 0 / itemCount term adds nothing but throws ArithmeticException when itemCount is 0,
        // so both callers first check itemCount > 0.
        int top = 0 / this.itemCount + (this.originY + 1) + 4;
        int viewHeight = this.viewHeight;
        int offset = this.scrollOffset;
        int count = this.itemCount;
        int rows = this.visibleRows;
        int hidden = count - rows;
        // The thumb travels the view height less its own length, lineHeight, and 12 pixels.
        int track = (viewHeight - this.lineHeight) - 12;
        int thumb;
        if (hidden == 0) {
            thumb = 0;
        } else if (offset <= hidden) {
            // E.g. viewHeight 136 and lineHeight 40 give track 84; 10 items in 4 rows hide 6, so
            // scrollOffset 3 puts the thumb at 84 * 3 / 6 = 42.
            thumb = (track * offset) / hidden;
            // a scrolled list never shows its thumb at the very top
            if (offset > 0 && thumb == 0) {
                thumb = 1;
            }
        } else {
            thumb = track;
        }
        this.contentHeight = top + thumb;
    }

    /**
     * Returns a slot index on selection, a code from -2 to -12 for a mapped command, or -1.
     * allowSeparators lets the cursor stop on "---------------------" labels in layout kind 3.
     */
    public final int handleKey(int keys, int previousKeys, boolean allowSeparators) {
        this.pendingAction = -1;
        if (this.cursorIndex >= this.itemCount) {
            this.cursorIndex = this.itemCount - 1;
        }
        if (this.cursorIndex < 0) {
            this.cursorIndex = 0;
        }
        if (this.cursorColumn >= this.columns) {
            this.cursorColumn = this.columns - 1;
        }
        if (this.cursorColumn < 0) {
            this.cursorColumn = 0;
        }
        if (this.scrollOffset + this.visibleRows > this.itemCount) {
            this.scrollOffset = this.itemCount - this.visibleRows;
        }
        if (this.scrollOffset < 0) {
            this.scrollOffset = 0;
        }
        // An unchanged key state skips all commands and only refreshes the thumb. Among groups
        // newly pressed together, later checks overwrite earlier ones, so the command 1 group
        // outranks 2, 3, 7, 6, 4 and 5.
        if (keys != previousKeys) {
            // only keys newly pressed since the previous state count
            int command = (keys & 33024) != 0 ? (33024 & previousKeys) == 0 ? 5 : -1 : -1;
            if ((keys & 4100) != 0 && (previousKeys & 4100) == 0) {
                command = 4;
            }
            if ((keys & 8208) != 0 && (previousKeys & 8208) == 0) {
                // For types 2 and 116, mapCommand may replace the command from marks in the label
                // under the cursor, read column-major whatever gridMode is.
                command = (this.menuType == 2 || this.menuType == 116) ? mapCommand(6, this.itemLabels[(this.cursorColumn * this.itemCount) + this.cursorIndex]) : 6;
            }
            if ((keys & 16448) != 0 && (previousKeys & 16448) == 0) {
                if (this.menuType == 2 || this.menuType == 116) {
                    command = mapCommand(7, this.itemLabels[(this.cursorColumn * this.itemCount) + this.cursorIndex]);
                } else {
                    command = 7;
                }
            }
            if ((keys & 262144) != 0 && (262144 & previousKeys) == 0) {
                command = 3;
            }
            if ((keys & 131072) != 0 && (131072 & previousKeys) == 0) {
                command = 2;
            }
            if ((keys & 65568) != 0 && (65568 & previousKeys) == 0) {
                if (this.menuType != 16) {
                    command = 1;
                }
                if (this.menuType == 2 || this.menuType == 116) {
                    command = mapCommand(1, this.itemLabels[(this.cursorColumn * this.itemCount) + this.cursorIndex]);
                }
            }
            // Commands 8 to 15 from mapCommand set pendingAction 4; codes 10 and 11 assigned just
            // below do not.
            if (command >= 8 && command <= 15) {
                this.pendingAction = 4;
            }
            if (this.menuType == 2 || this.menuType == 116) {
                if ((keys & 1024) != 0 && (previousKeys & 1024) == 0) {
                    command = 10;
                } else if ((keys & 2048) != 0 && (previousKeys & 2048) == 0) {
                    command = 11;
                }
            } else if ((this.menuType == 66 || this.menuType == 67) && command == 1) {
                return -1;
            }
            this.hasSelection = false;
            this.atEnd = false;
            switch (command) {
                case 1:
                    // Confirm returns the current slot only if it is enabled; a disabled slot
                    // yields -1.
                    if (!this.itemEnabled[currentIndex()]) {
                        return -1;
                    }
                    this.pendingAction = 5;
                    this.hasSelection = true;
                    return currentIndex();
                case 2:
                    // Commands 2 and 3 return the first or second extra slot past the itemCount *
                    // columns main cells, only when its label is not empty.
                    if (!notEquals(getItemLabel(0), "")) {
                        return -1;
                    }
                    this.atEnd = true;
                    this.pendingAction = 6;
                    return this.itemCount * this.columns;
                case 3:
                    if (!notEquals(getItemLabel(1), "")) {
                        return -1;
                    }
                    this.pendingAction = 5;
                    return 1 + (this.itemCount * this.columns);
                case 4: {
                    // Moves to the previous row, wrapping from row 0 to the last row with the last
                    // page shown. E.g. with 4 rows shown 3 at a time, cursor 0 wraps to 3 with
                    // scrollOffset 1.
                    int start = this.cursorIndex;
                    while (true) {
                        this.cursorIndex = this.cursorIndex - 1;
                        if (this.cursorIndex < 0) {
                            this.cursorIndex = this.cursorIndex + this.itemCount;
                            this.scrollOffset = (short) (this.itemCount - this.visibleRows);
                            if (this.scrollOffset < 0) {
                                this.scrollOffset = 0;
                            }
                        } else if (this.cursorIndex - this.scrollOffset < 0) {
                            this.scrollOffset = this.scrollOffset - 1;
                        }
                        if (this.layoutKind != 3) {
                            break;
                        }
                        // In layout kind 3 the step repeats past cells beyond itemTotal and,
                        // unless allowSeparators, past separator labels.
                        if (isVisibleCell(this.cursorIndex, this.cursorColumn) && (allowSeparators || notEquals(this.itemLabels[currentIndex()], "---------------------"))) {
                            break;
                        }
                    }
                    if (start != this.cursorIndex) {
                        this.pendingAction = 4;
                        break;
                    }
                    break;
                }
                case 5: {
                    int start = this.cursorIndex;
                    while (true) {
                        this.cursorIndex = this.cursorIndex + 1;
                        if (this.cursorIndex >= this.itemCount) {
                            this.cursorIndex = this.cursorIndex - this.itemCount;
                            this.scrollOffset = 0;
                        } else if (this.cursorIndex - this.scrollOffset >= this.visibleRows) {
                            this.scrollOffset = this.scrollOffset + 1;
                        }
                        if (this.layoutKind != 3) {
                            break;
                        }
                        if (isVisibleCell(this.cursorIndex, this.cursorColumn) && (allowSeparators || notEquals(this.itemLabels[currentIndex()], "---------------------"))) {
                            break;
                        }
                    }
                    if (start != this.cursorIndex) {
                        this.pendingAction = 4;
                        break;
                    }
                    break;
                }
                case 6: {
                    // With several columns this moves one column left, wrapping to the last; with
                    // one column it jumps back up to visibleRows - 1 rows, stopping at row 0.
                    int start = this.columns > 1 ? this.cursorColumn : this.cursorIndex;
                    do {
                        if (this.columns > 1) {
                            this.cursorColumn = this.cursorColumn - 1;
                            if (this.cursorColumn < 0) {
                                this.cursorColumn = (short) (this.columns - 1);
                            }
                        } else {
                            scratch[0] = this.visibleRows - 1;
                            if (this.cursorIndex < scratch[0]) {
                                scratch[0] = this.cursorIndex;
                            }
                            for (int step = 0; step < scratch[0]; step++) {
                                this.cursorIndex = this.cursorIndex - 1;
                                if (this.cursorIndex - this.scrollOffset < 0) {
                                    this.scrollOffset = this.scrollOffset - 1;
                                }
                            }
                        }
                        if (this.layoutKind != 3) {
                            break;
                        }
                    } while (!isVisibleCell(this.cursorIndex, this.cursorColumn) || (!allowSeparators && !notEquals(this.itemLabels[currentIndex()], "---------------------")));
                    if (this.columns > 1) {
                        if (start != this.cursorColumn) {
                            this.pendingAction = 4;
                            break;
                        }
                    } else if (start != this.cursorIndex) {
                        this.pendingAction = 4;
                        break;
                    }
                    break;
                }
                case 7: {
                    // Mirror of command 6: one column right with wrap, or up to visibleRows - 1
                    // rows down, stopping at the last row.
                    int start = this.columns > 1 ? this.cursorColumn : this.cursorIndex;
                    do {
                        if (this.columns > 1) {
                            this.cursorColumn = this.cursorColumn + 1;
                            if (this.cursorColumn >= this.columns) {
                                this.cursorColumn = 0;
                            }
                        } else {
                            scratch[0] = this.visibleRows - 1;
                            // E.g. 10 items, 5 visible rows, cursor 7: 7 + 4 reaches 10, so only 2
                            // steps land on row 9.
                            if (this.cursorIndex + scratch[0] >= this.itemCount) {
                                scratch[0] = (this.itemCount - 1) - this.cursorIndex;
                            }
                            for (int step = 0; step < scratch[0]; step++) {
                                this.cursorIndex = this.cursorIndex + 1;
                                if (this.cursorIndex - this.scrollOffset >= this.visibleRows) {
                                    this.scrollOffset = this.scrollOffset + 1;
                                }
                            }
                        }
                        if (this.layoutKind != 3) {
                            break;
                        }
                    } while (!isVisibleCell(this.cursorIndex, this.cursorColumn) || (!allowSeparators && !notEquals(this.itemLabels[currentIndex()], "---------------------")));
                    if (this.columns > 1) {
                        if (start != this.cursorColumn) {
                            this.pendingAction = 4;
                            break;
                        }
                    } else if (start != this.cursorIndex) {
                        this.pendingAction = 4;
                        break;
                    }
                    break;
                }
                // Mapped commands go back to the caller as fixed negative codes; commands with no
                // case end at -1.
                case 8:
                    return -2;
                case 9:
                    return -3;
                case 10:
                    return -4;
                case 11:
                    return -5;
                case 13:
                    return -6;
                case 16:
                    return -7;
                case 17:
                    return -8;
                case 18:
                    return -9;
                case 19:
                    return -10;
                case 22:
                    return -11;
                case 23:
                    return -12;
                // Selects like command 1, but sets pendingAction 4 and leaves hasSelection false.
                case 25:
                    if (!this.itemEnabled[currentIndex()]) {
                        return -1;
                    }
                    this.pendingAction = 4;
                    return currentIndex();
                default:
                    break;
            }
        }
        if (this.itemCount > 0) {
            computeHeight();
        }
        return -1;
    }

    /**
     * Returns the code for the first GameLogic.commandMarks entry found in the label, or the
     * command unchanged. Marks 0, 5 and 6 give a separate code when the command is 6.
     */
    public static int mapCommand(int command, String label) {
        if (label.indexOf(GameLogic.commandMarks[0][0]) >= 0) {
            return command != 6 ? 8 : 9;
        }
        if (label.indexOf(GameLogic.commandMarks[1][0]) >= 0) {
            return 11;
        }
        if (label.indexOf(GameLogic.commandMarks[2][0]) >= 0) {
            return 13;
        }
        if (label.indexOf(GameLogic.commandMarks[3][0]) >= 0) {
            return 16;
        }
        // Mark 5 is tested before mark 4, so a label holding both maps by mark 5.
        if (label.indexOf(GameLogic.commandMarks[5][0]) >= 0) {
            return command != 6 ? 19 : 18;
        }
        if (label.indexOf(GameLogic.commandMarks[4][0]) >= 0) {
            return 17;
        }
        if (label.indexOf(GameLogic.commandMarks[6][0]) >= 0) {
            return command != 6 ? 23 : 22;
        }
        return label.indexOf(GameLogic.commandMarks[7][0]) >= 0 ? 25 : command;
    }

    /**
     * E.g. grid mode with 2 columns puts row 3 column 1 at slot 7; column-major with itemCount 5
     * puts it at slot 8.
     */
    public final int currentIndex() {
        if (this.gridMode) {
            return (this.cursorIndex * this.columns) + this.cursorColumn;
        }
        return this.cursorIndex + (this.itemCount * this.cursorColumn);
    }

    /**
     * One rowSpacing per visible row plus 16, capped so the view ends at y = 320. 5 rows at 30
     * give 166, cut to 120 when originY is 200.
     */
    public final void computeViewHeight() {
        this.viewHeight = this.visibleRows * this.rowSpacing + 16;
        if (this.viewHeight >= 320 - this.originY) {
            this.viewHeight = 320 - this.originY;
        }
    }

    /**
     * Begins a new fill and must precede addItem and the layout calls. Width is 12 per length unit
     * plus 40, so length 10 gives 160, kept within x = 480.
     */
    public final void open(int x, int y, int length, int columns, int rows, int type) {
        this.originX = x;
        this.originY = y;
        this.itemWidth = (length * 12) + 40;
        if (this.itemWidth >= 480 - x) {
            this.itemWidth = 480 - x;
        }
        this.visibleRows = rows;
        this.columns = columns;
        computeViewHeight();
        // Reopening the same positive type keeps cursor and scroll; a new type, or type 0 or
        // below, starts at the top.
        if (this.menuType != type || type <= 0) {
            this.cursorIndex = 0;
            this.cursorColumn = 0;
            this.scrollOffset = 0;
        }
        this.menuType = type;
        this.itemCount = 0;
        this.itemTotal = 0;
        this.pageIndex = 3;
        this.layoutKind = 0;
    }

    /**
     * An empty menu is left untouched, which also keeps computeHeight from dividing by zero.
     */
    public final void prepareLayout() {
        if (this.itemCount <= 0) {
            return;
        }
        this.rightEdge = (this.originX + this.itemWidth) - 7;
        this.mode = 3;
        int track = this.viewHeight - 10;
        this.lineHeight = MathUtils.scaleDivideAdd(track, this.visibleRows, this.itemCount, -1);
        this.contentHeight = ((this.scrollOffset * track) / this.itemCount) + (this.originY + 1) + 4;
        // Layouts of kind 3 or 4 keep lineHeight at least 24, and every layout at least 1.
        if (this.lineHeight < 24 && this.layoutKind >= 3) {
            this.lineHeight = 24;
        }
        if (this.lineHeight < 1) {
            this.lineHeight = 1;
        }
        this.maxWidth = track;
        computeHeight();
    }

    /**
     * Fills the extra slot itemCount * columns + column, which getItemLabel reads, without
     * advancing itemCount. An empty label makes the slot unselectable.
     */
    public final void setLabel(int column, int id, String label) {
        this.itemLabels[(this.itemCount * this.columns) + column] = label;
        this.itemIds[(this.itemCount * this.columns) + column] = id;
        if (label.equals("")) {
            this.itemEnabled[(this.itemCount * this.columns) + column] = false;
        } else {
            this.itemEnabled[(this.itemCount * this.columns) + column] = true;
        }
    }

    public static boolean notEquals(String first, String second) {
        return !first.equals(second);
    }

    public final void setItem(int column, String label, int id, boolean selectable) {
        this.itemLabels[(this.itemCount * this.columns) + column] = label;
        this.itemIds[(this.itemCount * this.columns) + column] = id;
        this.itemEnabled[(this.itemCount * this.columns) + column] = selectable;
    }

    public final void setLabelEnabled(int column, String label, boolean selectable) {
        this.itemLabels[(this.itemCount * this.columns) + column] = label;
        this.itemEnabled[(this.itemCount * this.columns) + column] = selectable;
    }

    public final String getItemLabel(int column) {
        return this.itemLabels[(this.itemCount * this.columns) + column];
    }
}
