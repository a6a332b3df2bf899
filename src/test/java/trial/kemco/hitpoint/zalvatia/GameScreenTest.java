/*
 * Drives the game activity under Robolectric with native graphics and steps its frame loop by hand
 * instead of relying on real time. Each test starts from an activity that has been set up and has
 * drawn one frame into a 320x470 bitmap. Helpers turn a menu entry into a back-buffer point and,
 * for touches, into view coordinates. These helpers read the open menu through GameEngine.menus,
 * which is static, indexed by game.keyState[24]. The key helper presses a key, draws one frame and
 * then releases the key, so the engine sees the key held for exactly that frame. The tests check
 * the pixels drawn, the menu layout, the effects of keys and touches, the pause and resume
 * lifecycle, teardown, and the result of a screen started for a result.
 */
package trial.kemco.hitpoint.zalvatia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.zalvatia.render.CanvasRenderer;
import app.zalvatia.render.GameEngine;
import app.zalvatia.render.GameView;
import app.zalvatia.render.SelectionMenu;

import game.kemco.billing.KemcoBillingBaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameScreenTest {
    private ActivityController<zalvatia_android> controller;
    private zalvatia_android activity;
    private GameEngine game;
    /**
     * This bitmap is the view's on-screen canvas, so the tests can read back what the view scaled
     * out of its back buffer.
     */
    private final Bitmap screen = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so game and gameView are
        // already populated when they are read on the next lines.
        controller = Robolectric.buildActivity(zalvatia_android.class).setup();
        activity = controller.get();
        game = activity.game;
        frame();
    }

    /** One pass of the view's frame loop, drawn into a 320x470 screen. */
    private void frame() {
        // lastFrameTime is reset before every draw, so each call counts as a frame no matter how
        // little real time has passed since the last one.
        activity.gameView.lastFrameTime = 0;
        activity.gameView.onDraw(new Canvas(screen));
    }

    /** Back-buffer point {x, y} inside entry n of the open menu, left of its label. */
    private int[] buffer(int n) {
        // itemRects[n] is {x, y, width, height} in menu units, and keyState[24] selects the menu
        // that is open (0 after the quit menu closes).
        int[] r = GameEngine.menus[game.keyState[24]].itemRects[n];
        CanvasRenderer g = game.graphics;
        // The point is 8 units right of the entry's left edge and 2 above its middle, then scaled
        // and offset into the back buffer. For example, the rect {10, 20, 100, 16} with scale 2
        // and offset (4, 0) gives ((10+8)*2+4, (20+8-2)*2) = (40, 52).
        return new int[] {(r[0] + 8) * g.scale + g.offsetX, (r[1] + r[3] / 2 - 2) * g.scale + g.offsetY};
    }

    /**
     * The key goes down, one frame is drawn and the key comes up, so the key is held during
     * exactly one frame.
     */
    private void key(int code) {
        activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        frame();
        activity.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    private void touch(int action, int n) {
        GameView view = activity.gameView;
        int[] b = buffer(n);
        long now = SystemClock.uptimeMillis();
        // The back-buffer point is mapped into view coordinates with the view's own scale and
        // offsets, the same mapping the view uses to put the buffer on screen. The down time and
        // the event time are both now.
        view.onTouchEvent(MotionEvent.obtain(now, now, action, b[0] * view.scale + view.offsetX, b[1] * view.scale + view.offsetY, 0));
    }

    @Test
    public void framesDrawMenuIntoBufferAndScaleItIntoTheView() {
        // Each drawn frame raises frameCount by exactly one.
        int frames = game.frameCount;
        frame();
        assertEquals(frames + 1, game.frameCount);
        Bitmap back = activity.gameView.frames[0];
        // The back buffer is 1136 pixels wide against a 320-pixel screen, so view.scale shrinks
        // it.
        assertEquals(1136, back.getWidth());
        int[] cursor = buffer(0);
        int[] other = buffer(1);
        // The entry under the cursor (0) is drawn in the highlight colour, and the other entry in
        // the plain colour.
        assertEquals(Color.rgb(255, 200, 64), back.getPixel(cursor[0], cursor[1]));
        assertEquals(Color.rgb(64, 72, 104), back.getPixel(other[0], other[1]));
        GameView view = activity.gameView;
        // The same highlight is found at the scaled point on screen, which shows the back buffer
        // reached the view.
        assertEquals(Color.rgb(255, 200, 64), screen.getPixel((int) (cursor[0] * view.scale + view.offsetX), (int) (cursor[1] * view.scale + view.offsetY)));
    }

    @Test
    public void regionsTurnHalfWayAndLeftTopAnchorsKeepTheCorner() {
        Bitmap target = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // This renderer draws straight into a 64x64 target, apart from the game's view, so exact
        // pixels can be checked.
        CanvasRenderer g = new CanvasRenderer(new Canvas[] {new Canvas(target)}, 64, 64);
        Bitmap image = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        // The 4x2 image is red with a blue right column, which makes left and right easy to tell
        // apart after a turn.
        image.setPixel(3, 0, Color.BLUE);
        image.setPixel(3, 1, Color.BLUE);
        // Types 3 and 4 turn the region half way: its right column lands on the left.
        g.drawBitmapRegion(image, 0, 0, 4, 2, 4, 5, 5, 0);
        g.drawBitmapRegion(image, 0, 0, 4, 2, 3, 5, 10, 0);
        // After both turned draws the blue column sits at target x 10 and the red at x 13, on both
        // rows of each draw.
        for (int y : new int[] {10, 11, 20, 21}) {
            assertEquals(Color.BLUE, target.getPixel(10, y));
            assertEquals(Color.RED, target.getPixel(13, y));
        }
        // An unturned draw anchored left and top keeps red at the left (x 20) and blue at the
        // right (x 23).
        g.drawImage(image, 10, 5, g.anchorLeft | g.anchorTop);
        assertEquals(Color.RED, target.getPixel(20, 10));
        assertEquals(Color.BLUE, target.getPixel(23, 11));
    }

    @Test
    public void gridLayoutGivesRectsToFilledCellsOnly() {
        SelectionMenu menu = new SelectionMenu(true);
        menu.open(0, 0, 8, 3, 3, 1);
        for (int i = 0; i < 7; i++) {
            menu.addItem(i, "Item " + i);
        }
        // itemRects[i][2] is the width of a cell; a width of zero marks a slot that got no rect.
        menu.layoutByMode(3);
        // Seven items in three columns: slots 0..6 are cells, 7 and 8 stay empty.
        assertTrue(menu.itemRects[5][2] > 0);
        assertEquals(0, menu.itemRects[7][2]);
    }

    @Test
    public void keysMoveAndChooseShopAndPrivacyEntries() {
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        // Down moves the cursor of menu 0 from entry 0 to entry 1.
        assertEquals(1, GameEngine.menus[0].cursorIndex);
        // The soft key label is not Menu's, so MENU moves and chooses nothing.
        key(KeyEvent.KEYCODE_MENU);
        assertEquals(1, GameEngine.menus[0].cursorIndex);
        // Enter on entry 1 starts the billing activity. The extra ITEM_ID must equal the item_iaps
        // string array resource.
        key(KeyEvent.KEYCODE_ENTER);
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(KemcoBillingBaseActivity.class.getName(), shop.getComponent().getClassName());
        assertArrayEquals(activity.getResources().getStringArray(R.array.item_iaps), shop.getStringArrayExtra("ITEM_ID"));

        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_ENTER);
        // The dialog only shows once the main looper has run the work posted to it, so the looper
        // is idled before the latest dialog is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Clicking the dialog's close button must dismiss it.
        dialog.findViewById(R.id.privacy_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void touchLeavesTrailAndMarkersAndTapChoosesQuitWhoseBackIsNo() {
        // A touch down on entry 3 followed by one frame must show the trail effect and leave
        // particles alive.
        touch(MotionEvent.ACTION_DOWN, 3);
        frame();
        assertTrue(game.touch.trailEffectShown[0]);
        assertTrue(lives(activity.gameView.effects.lives) > 0);
        // A particle is one frame of the six-frame marker strip, scaled to the view.
        assertTrue(activity.gameView.effects.dstRect.width() < screen.getWidth() / 4);
        touch(MotionEvent.ACTION_UP, 3);
        frame();
        // The release and the next frame must show both the tap and the release effects and start
        // marker timers. The tap chooses the entry, which opens menu type 101.
        assertTrue(game.touch.tapEffectShown[0] && game.touch.releaseEffectShown[0]);
        assertTrue(lives(activity.gameView.effects.markerTimers) > 0);
        assertEquals(101, GameEngine.menus[game.keyState[24]].menuType);

        // Back on that menu returns to menu 0 and does not finish the activity.
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(0, game.keyState[24]);
        assertFalse(activity.isFinishing());
    }

    /**
     * Adds up all the values. When no value is negative, a sum above zero means at least one entry
     * is still running.
     */
    private static int lives(int[] values) {
        int sum = 0;
        for (int v : values) {
            sum += v;
        }
        return sum;
    }

    @Test
    public void pauseStopsSoundAndFramesResumeRedraws() {
        // A wrong hash is stored in the billing preferences before the pause; after the resume it
        // must lead to exactly one toast (checked at the end).
        activity.getSharedPreferences("KemcoBilling", 0).edit().putString("256HASH_KEMCO", "tampered").commit();
        // An effect plays in slot 2 while slot 1 is free.
        game.sound.players[2] = new MediaPlayer();
        // Channel 0 holds id 3 so the pause can be seen resetting it to -1.
        game.sound.channelIds[0] = 3;
        // The pause must turn sound off, drop the player in slot 2 and free the channel id.
        controller.pause();
        assertFalse(game.sound.enabled);
        assertNull(game.sound.players[2]);
        assertEquals(-1, game.sound.channelIds[0]);
        int frames = game.frameCount;
        // While paused, a drawn frame must not add to frameCount.
        frame();
        assertEquals(frames, game.frameCount);
        controller.resume();
        // The resume sets pendingRelease, and the first frame after it clears the flag, turns
        // sound back on and counts again.
        assertTrue(activity.gameView.pendingRelease);
        frame();
        assertFalse(activity.gameView.pendingRelease);
        assertTrue(game.sound.enabled);
        assertEquals(frames + 1, game.frameCount);
        // The points, and so the hash warning, are read once after the resume, not every frame.
        frame();
        frame();
        // Two more frames still give one toast, so the hash warning is not repeated on every
        // frame.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void quitYesEndsTheGameAndDestroyFreesIt() {
        // Back opens the quit menu, and Enter picks its cursor entry, which finishes the activity.
        key(KeyEvent.KEYCODE_BACK);
        key(KeyEvent.KEYCODE_ENTER);
        assertTrue(activity.isFinishing());
        // Full teardown must null the activity's fields, the static menus and scores, and the
        // engine's graphics. The test keeps its own game reference so that it can still look at
        // graphics afterwards.
        controller.pause().stop().destroy();
        assertNull(activity.game);
        assertNull(activity.gameView);
        assertNull(GameEngine.menus[0]);
        assertNull(GameEngine.scores[0]);
        assertNull(game.graphics);
    }

    @Test
    public void nameEntryRoundTripReachesTheChatWindow() {
        // Enter on entry 0 starts the name-entry screen for a result, with request code 1 and
        // "Hero" as the starting text, and marks a result as pending.
        key(KeyEvent.KEYCODE_ENTER);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        assertEquals("Hero", request.intent.getStringExtra("GETSTRING"));
        assertTrue(activity.resultPending);

        // The entry screen is built from the very intent the game sent, so it receives the same
        // GETSTRING extra.
        InputEditText entry = Robolectric.buildActivity(InputEditText.class, request.intent).setup().get();
        entry.m_edittext.setText("Zeno");
        entry.m_button.performClick();
        // The platform hands the result over when the screen finishes.
        assertTrue(entry.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(entry).getResultCode());
        // The result code and intent of the entry screen are handed back to the game as its
        // activity result.
        shadowOf(activity).receiveResult(request.intent, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());

        List<String> texts = new ArrayList<>();
        // The back canvas is swapped for one over the same bitmap that records every drawText
        // call, while all other drawing still lands in the bitmap.
        activity.gameView.backCanvases[0] = new Canvas(activity.gameView.frames[0]) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        };
        frame();
        assertFalse(activity.resultPending);
        // The next frame must use up the pending result and draw the entered name. The recorded
        // texts serve as the failure message.
        assertTrue(texts.toString(), texts.contains("Welcome, Zeno!"));
    }
}
