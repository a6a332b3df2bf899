/*
 * Runs a menu-driven front screen. The constructor fills the chat window and builds the main and
 * quit menus. On each frame, update turns keys and taps into a menu choice, render draws the
 * 480x320 layout, and afterRender clears the per-frame flags. Because keyState carries input
 * between frames, handleRelease must reset it after a resume, and releaseAll sets the open menu to
 * -1 before the activity drops the static tables. Name entry is a round trip through another
 * activity: choose sets mode 1 and resultPending, and update then waits.
 */
package app.zalvatia.render;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.consent.PrivacyButtonListener;
import holder.ActivityHolder;

import trial.kemco.hitpoint.zalvatia.InputEditText;
import trial.kemco.hitpoint.zalvatia.R;
import trial.kemco.hitpoint.zalvatia.zalvatia_android;

import widget.scroll.TaskRunner;

/**
 * The game's engine. The static tables are shared with the activity, which frees them on a final
 * destroy. GameView runs update, render and afterRender about every 50 ms: keys and taps move and
 * choose in the open menu, menus[keyState[24]], and the chosen entry opens name entry, the shop, the
 * privacy dialog or the yes/no quit menu (type 101).
 */
public final class GameEngine {
    // itemIds of the menu entries.
    public static final int NAME = 0;
    public static final int SHOP = 1;
    public static final int QUIT = 2;
    public static final int YES = 3;
    public static final int NO = 4;
    public static final int PRIVACY = 5;

    public static short[][] shortTable = new short[1][];
    public static int[][] intTables = new int[1][];
    public static byte[][] byteArrays = new byte[1][];
    public static short[][] shortBuffers = new short[1][];
    public static byte[][] byteData = new byte[1][];
    // Chat colour palette, {r, g, b} per colour code.
    public static short[][] shortData = new short[32][3];
    public static SlotTable[] resourceSlots = new SlotTable[35];
    public static ChatRenderer[] chatRenderers = new ChatRenderer[15];
    /**
     * Indexed by keyState[24]. The constructor fills only entries 0 (main) and 1 (quit confirm),
     * so openMenu must only get an index whose menu exists.
     */
    public static SelectionMenu[] menus = new SelectionMenu[6];
    public static DecoderState[] decoders = new DecoderState[28];
    public static BufferSlot[] bufferSlots = new BufferSlot[6];
    // scores[0] is the player; its name fills <playerName> in chat lines.
    public static ScoreState[] scores = new ScoreState[21];
    public static Bitmap[] baseImages = new Bitmap[1];
    public static Bitmap[] extraImages = new Bitmap[1];
    public static Bitmap[] overlayImages = new Bitmap[1];
    public static Bitmap[][] imageSets = new Bitmap[1][1];
    public static Bitmap[] cachedImages = new Bitmap[1];
    public static Bitmap[] tempImages = new Bitmap[1];
    public static Bitmap workImage;
    public static Bitmap[] uiImages = new Bitmap[1];
    public static Bitmap[] fontImages = new Bitmap[1];
    /**
     * Four sets that releaseTable empties by set and index; for example, releaseTable(1, 5) clears
     * shortTableSets[1][5].
     */
    public static short[][][] shortTableSets = {new short[246][], new short[130][], new short[292][], new short[33][]};
    // softKeyLabels[0] is the label of the Back key, shown at the bottom right.
    public static String[] softKeyLabels = {""};

    public final int SDK_INT = Build.VERSION.SDK_INT;
    public zalvatia_android activity;
    public Canvas[] canvases;
    public CanvasRenderer graphics;
    public ChatRenderer renderer;
    public SoundManager sound;
    /**
     * handleRelease switches sound back on after a resume only while this is true.
     */
    public boolean soundEnabled = true;
    public String[] cache;
    public Handler handler;
    public final Screen screen = new Screen();
    public TouchState touch = new TouchState();
    /**
     * keyState[6] a pending key from Back, [7] the last key pressed, [8] the released keys, [9] the
     * keys already acted on, [17] frames a direction is held, [24] the open menu or -1.
     */
    public final int[] keyState = new int[25];
    /**
     * Key bit of the direction being held. While it is non-zero, update counts frames in
     * keyState[17] for key repeat, and handleRelease sets it back to 0.
     */
    public int heldDirection;
    public final boolean[] inputFlags = new boolean[2];
    public final boolean[] updateFlags = new boolean[8];
    public boolean cancelPressed;
    // 0 plays, 1 waits for name entry.
    public int mode;
    public boolean terminated;
    public int musicPosition;
    public int effectDelay;
    public int effectLevel = 100;
    public int page;
    public int frameIndex;
    public int frameCount;
    // The points shown; read after each resume, not on every frame.
    public int points;
    public byte[][] byteTables = new byte[1][];
    public byte[][] byteBuffers = new byte[1][];
    public Bitmap[] frameImages = new Bitmap[1];
    public Bitmap[] layerImages = new Bitmap[1];
    public Bitmap backgroundImage;
    public Bitmap[] partImages = new Bitmap[1];
    public Bitmap[] effectImages = new Bitmap[1];

    /** Display mode 2 is the 1136x640 base; frames are drawn into backCanvases[bufferIndex]. */
    public static final class Screen {
        public int displayMode = 2;
        public int bufferIndex;
    }

    public GameEngine(Canvas[] canvases, zalvatia_android activity, int width, int height) {
        this.canvases = canvases;
        this.activity = activity;
        this.graphics = new CanvasRenderer(canvases, width, height);
        this.sound = new SoundManager(activity);
        this.handler = new Handler(Looper.getMainLooper());
        Resources res = activity.getResources();
        // The item_iaps ids are the products handed to startPurchase when SHOP is chosen.
        this.cache = res.getStringArray(R.array.item_iaps);
        this.backgroundImage = BitmapFactory.decodeResource(res, R.drawable.shacho);
        // scores[0] must exist before render, which passes its name to the chat renderer.
        scores[0] = new ScoreState();
        scores[0].name = res.getString(R.string.game_default_name);
        renderer = chatRenderers[0] = new ChatRenderer();
        // All 15 line slots start as empty strings, so none is null before the two addLine calls.
        for (int i = 0; i < 15; i++) {
            renderer.lines[i] = "";
        }
        renderer.addLine(res.getString(R.string.game_chat_welcome));
        renderer.addLine(res.getString(R.string.game_chat_hint));
        // Ids and labels pair up by position, so the labels must follow the order of the ids.
        menus[0] = buildMenu(1, null, new int[] {NAME, SHOP, PRIVACY, QUIT}, res.getString(R.string.game_menu_name),
                res.getString(R.string.game_menu_shop), res.getString(R.string.game_menu_privacy), res.getString(R.string.game_menu_quit));
        menus[1] = buildMenu(101, res.getString(R.string.game_quit_title), new int[] {YES, NO},
                res.getString(R.string.game_yes), res.getString(R.string.game_no));
        // Opened last, after menus[0] exists, because openMenu reads it.
        openMenu(0);
    }

    // A vertical menu centred on the screen; the trailing label is what Back chooses.
    public SelectionMenu buildMenu(int type, String title, int[] ids, String... labels) {
        SelectionMenu menu = new SelectionMenu(false);
        menu.open(0, 0, 8, 1, ids.length, type);
        for (int i = 0; i < ids.length; i++) {
            menu.addItem(ids[i], labels[i]);
        }
        // The soft key maps to the QUIT id; the quit confirm (type 101) gets an empty label, so it
        // shows none.
        menu.setLabel(0, QUIT, type == 101 ? "" : activity.getString(R.string.game_soft_key));
        menu.setLabel(1, -1, "");
        menu.baseOffset = 90;
        menu.layoutByMode(1);
        menu.prepareLayout();
        // contents is the title drawn above the items; for the main menu it is null, so no title
        // is drawn.
        menu.contents = title;
        return menu;
    }

    /**
     * Every open starts at the first entry, and the soft key label follows the same type-101 rule
     * as buildMenu.
     */
    public void openMenu(int index) {
        keyState[24] = index;
        page = index;
        menus[index].cursorIndex = 0;
        softKeyLabels[0] = menus[index].menuType == 101 ? "" : activity.getString(R.string.game_soft_key);
    }

    /**
     * Inequality that accepts null: (null, null) gives false, (null, "a") gives true and ("a",
     * "a") gives false.
     */
    public static boolean differs(String label, String other) {
        return label == null ? other != null : !label.equals(other);
    }

    /** Applies this frame's keys and taps to the open menu and acts on the chosen entry. */
    public void update() {
        if (mode == 1) {
            // Name entry is open until onActivityResult clears resultPending.
            if (activity.resultPending) {
                return;
            }
            String name = activity.activityResult;
            // An empty or null result keeps the previous name.
            if (name != null && name.length() > 0) {
                scores[0].name = name;
            }
            // Cleared so that the next name entry cannot reuse this answer.
            activity.activityResult = null;
            mode = 0;
        }
        // After releaseAll this is -1; no menu is open and nothing else is read.
        if (keyState[24] < 0) {
            return;
        }
        SelectionMenu menu = menus[keyState[24]];
        int keys = keyState[7];
        int previous = keyState[9];
        // A Back key replaces this frame's keys and is compared against 0, so it counts as a fresh
        // press. It is spent at once so it acts only once.
        if (keyState[6] != 0) {
            keys = keyState[6];
            previous = 0;
            keyState[6] = 0;
        }
        // A direction held for more than 8 frames repeats every second frame.
        if (heldDirection != 0 && ++keyState[17] > 8 && (keyState[17] & 1) == 0) {
            // Removing the bit from previous makes handleKey treat the held key as newly pressed.
            // With 50 ms frames this first happens on frame 10 (about 500 ms) and then every 100
            // ms.
            previous &= ~heldDirection;
        }
        int chosen = menu.handleKey(keys, previous, false);
        // Remembered so that on the next frame a key that is still down is not acted on again.
        keyState[9] = keys;
        // Taps are tried only when no key chose an entry, and the first tapped slot that hits an
        // enabled item ends the loop.
        for (int i = 0; i < 5 && chosen < 0; i++) {
            if (touch.tapped[i]) {
                // Converts screen pixels to layout units: tapX 1000 with scaleFactor 2.0, offsetX
                // 44 and scale 1 gives (500 - 44) / 1 = 456.
                int x = (int) (touch.tapX[i] / graphics.scaleFactor - graphics.offsetX) / graphics.scale;
                int y = (int) (touch.tapY[i] / graphics.scaleFactor - graphics.offsetY) / graphics.scale;
                for (int n = 0; n < menu.itemCount; n++) {
                    int[] r = menu.itemRects[n];
                    if (x >= r[0] && x < r[0] + r[2] && y >= r[1] && y < r[1] + r[3]) {
                        // A tap on a disabled item still moves the cursor but chooses nothing.
                        menu.cursorIndex = n;
                        if (menu.itemEnabled[n]) {
                            chosen = n;
                        }
                    }
                }
            }
        }
        if (chosen >= 0) {
            choose(menu, chosen);
        }
    }

    public void choose(SelectionMenu menu, int index) {
        // Dispatch uses the item id, not the position, so each menu may order its ids freely.
        int id = menu.itemIds[index];
        switch (id) {
            case NAME:
                Intent intent = new Intent(activity, InputEditText.class);
                intent.putExtra("GETSTRING", scores[0].name);
                // Set before the activity starts, so the next update already waits in mode 1.
                activity.resultPending = true;
                mode = 1;
                activity.startActivityForResult(intent, 1);
                break;
            case SHOP:
                activity.billing.startPurchase(cache);
                break;
            case PRIVACY:
                // The consent screens' privacy dialog: policy, consent reset, close.
                View content = activity.getLayoutInflater().inflate(R.layout.privacy_dialog, null);
                ActivityHolder holder = new ActivityHolder(0);
                holder.activity = activity;
                holder.content = content;
                // Codes 0, 1 and 2 tell the three buttons apart on the shared holder.
                content.findViewById(R.id.privacy_policy).setOnClickListener(new PrivacyButtonListener(holder, 0));
                content.findViewById(R.id.privacy_reset).setOnClickListener(new PrivacyButtonListener(holder, 1));
                content.findViewById(R.id.privacy_close).setOnClickListener(new PrivacyButtonListener(holder, 2));
                // Posted through the main-looper handler, so the dialog is built on the UI thread
                // whichever thread runs update.
                handler.post(new TaskRunner(holder, 20));
                break;
            case QUIT:
                openMenu(1);
                break;
            case YES:
                terminated = true;
                activity.finish();
                break;
            case NO:
                openMenu(0);
                break;
        }
    }

    /** Draws the frame into the back canvas: background, chat window, points, open menu, soft key. */
    public void render(Canvas[] backCanvases) {
        CanvasRenderer g = graphics;
        // The back buffer is picked by screen.bufferIndex, which this method never changes.
        g.setCanvas(backCanvases[screen.bufferIndex]);
        g.setOffset(0, 0);
        g.setRgb(16, 24, 48);
        // The whole 568x320 buffer is cleared before the offset is set, so the side margins get
        // the same colour; the later offset of 44 is (568 - 480) / 2.
        g.fillRect(0, 0, 568, 320);
        // The 480x320 layout is centred in the 568x320 buffer.
        g.setOffset(44, 0);
        g.setScaledTextSize(12);
        g.setRgb(240, 232, 208);
        g.fillRect(16, 24, 448, 48);
        // Anchored by its right edge at 456, 8 units inside the box that spans 16 to 464.
        g.drawImage(backgroundImage, 456, 30, g.anchorRight);
        renderer.draw(g, null, 24, scores[0].name, shortData, cachedImages);
        g.setRgb(255, 255, 255);
        // Points are shown only while a billing controller exists.
        if (activity.billing != null) {
            g.drawString(464, 2, g.anchorRight, activity.getString(R.string.game_points, points));
        }
        if (keyState[24] >= 0) {
            SelectionMenu menu = menus[keyState[24]];
            if (menu.contents != null) {
                // The title sits 28 units above the menu's origin, centred on the layout's middle
                // at x 240.
                g.drawString(240, menu.originY - 28, g.anchorHCenter, (String) menu.contents);
            }
            for (int n = 0; n < menu.itemCount; n++) {
                int[] r = menu.itemRects[n];
                if (n == menu.cursorIndex) {
                    g.setRgb(255, 200, 64);
                } else {
                    g.setRgb(64, 72, 104);
                }
                // Four units are trimmed from each height to leave a gap between stacked items.
                g.fillRect(r[0], r[1], r[2], r[3] - 4);
                g.setRgb(255, 255, 255);
                // The label is centred in its rect: x 160 with width 160 gives 240.
                g.drawString(r[0] + r[2] / 2, r[1] + 4, g.anchorHCenter, menu.itemLabels[n]);
            }
        }
        // Right-aligned at 472, 8 units inside the 480 width.
        g.drawString(472, 296, g.anchorRight, softKeyLabels[0]);
    }

    /** Ends the frame: this frame's key and back flags are spent. */
    public void afterRender() {
        inputFlags[0] = false;
        inputFlags[1] = false;
        updateFlags[7] = false;
        cancelPressed = false;
        frameCount++;
    }

    /** After a resume: sound may play again, and keys and pointers held while away are let go. */
    public void handleRelease() {
        if (soundEnabled && sound != null) {
            sound.enabled = true;
        }
        heldDirection = 0;
        keyState[6] = 0;
        keyState[17] = 0;
        // Counting the current key as already acted on keeps a key still held from choosing an
        // entry on the first frame back.
        keyState[9] = keyState[7];
        // Slots held while away are freed so that no stale pointer ids remain.
        touch.clear();
        if (activity.billing != null) {
            // Re-read here so that a purchase made while away shows up.
            points = activity.billing.getPointNow();
        }
    }

    /** Drops the engine's frame state; the activity frees the tables after this. */
    public void releaseAll() {
        canvases = null;
        touch = null;
        // -1 makes update and render skip all menu handling.
        keyState[24] = -1;
        for (int i = 0; i < chatRenderers.length; i++) {
            if (chatRenderers[i] != null) {
                // The renderers are kept but emptied, since the static array outlives the engine.
                chatRenderers[i].lineCount = 0;
            }
        }
    }

    /**
     * Resets the slot's flags before it drops the reference, so the slot must still be present.
     */
    public static void releaseResource(int index) {
        resourceSlots[index].resetSlotFlags();
        resourceSlots[index] = null;
    }

    public static void releaseTable(int set, int index) {
        shortTableSets[set][index] = null;
    }
}
