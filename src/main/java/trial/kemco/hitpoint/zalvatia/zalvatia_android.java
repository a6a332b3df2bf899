/*
 * Runs the game as one Android activity. onCreate builds a GameView sized to the window, a
 * GameEngine that draws into a 1136x640 back buffer, an EffectRenderer and the billing store, then
 * hides the system bars. Key events become bit masks in the engine's keyState array: a key-down
 * clears its bit in keyState[8] and the matching key-up sets it again. onPause saves the music
 * position and stops all audio, and onResume unpauses the view and asks for a redraw. onDestroy
 * frees audio, tables and bitmaps only once the engine reports itself terminated, and it nulls the
 * shared gameView and game references, which the key, pause and resume handlers check before use.
 */
package trial.kemco.hitpoint.zalvatia;

import support.BillingClient;

import app.zalvatia.render.EffectRenderer;
import app.zalvatia.render.GameEngine;
import app.zalvatia.render.GameView;
import app.zalvatia.render.SelectionMenu;
import app.zalvatia.render.SoundManager;

import insets.WindowInsetsController2;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Size;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;

import java.util.Random;

import app.billing.ui.BillingStore;

import compat.ApiInsetsController;
import compat.ApiInsetsController30;
import compat.LegacyInsetsController;
import compat.LegacyWindowCompat;
import compat.WindowCompat30;

public class zalvatia_android extends Activity {

    /**
     * Set in onCreate. onDestroy drops it only when the view's ready flag is true. The pause and
     * resume handlers skip all view work while it is null.
     */
    public GameView gameView = null;
    /**
     * This is the same engine the view holds in view.game. onDestroy nulls it only on the
     * terminated path, and while it is null the key handlers pass every key to the system.
     */
    public GameEngine game = null;
    public BillingStore billing;
    /**
     * onActivityResult clears this when request code 1 returns.
     */
    public boolean resultPending = false;
    /**
     * Holds the GETSTRING extra from request code 1, or emptyText when that result arrives with no
     * intent.
     */
    public String activityResult = null;
  
    public int counter;
    /**
     * Fallback value for activityResult, assigned once in the constructor.
     */
    public final String emptyText;

    public zalvatia_android() {
        emptyText = "";
    }

    /* Called when the activity is first created. */
    @SuppressWarnings("deprecation")
    @Override
    public final void onCreate(final Bundle icicle) {

        super.onCreate(icicle);

        // A window feature must be requested before setContentView, which this method calls
        // further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // While this activity is in front, the hardware volume keys then adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        int sdk = Build.VERSION.SDK_INT;
        gameView = null;
        // The view's arrays and flags are filled in directly here. frames and backCanvases each
        // have two slots, but only index 0 is created below.
        GameView view = new GameView(this);
        final Bitmap frames[] = new Bitmap[2];
        view.frames = frames;
        final Canvas backCanvases[] = new Canvas[2];
        view.backCanvases = backCanvases;
        view.paused = false;
        view.pendingRelease = false;
        view.lastSlotX = new int[5];
        view.lastSlotY = new int[5];
        view.ready = false;
        view.activity = this;
        view.viewWidth = view.getWidth();
        view.viewHeight = view.getHeight();
        // A view that has not been laid out yet reports 0 for both sizes, so the size is read from
        // the window manager instead.
        if (view.viewWidth == 0 || view.viewHeight == 0) {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // Before Android 11 the display size is used as it is. From Android 11 on, the window
            // bounds are reduced by the navigation-bar and cutout insets, whether or not the bars
            // are currently shown.
            if (sdk < Build.VERSION_CODES.R) {
                Display display = windowManager.getDefaultDisplay();
                Point point = new Point();
                display.getSize(point);
                view.viewWidth = point.x;
                view.viewHeight = point.y;
            } else {
                WindowMetrics metrics = windowManager.getCurrentWindowMetrics();
                Insets systemInsets = metrics.getWindowInsets().getInsetsIgnoringVisibility(
                        WindowInsets.Type.navigationBars() | WindowInsets.Type.displayCutout());
                // Example: bounds of 2400x1080 with an 80-pixel cutout on the left and a 126-pixel
                // navigation bar on the right give a width of 2400 - 206 = 2194 and a height of
                // 1080.
                int insetWidth = systemInsets.left + systemInsets.right;
                int insetHeight = systemInsets.bottom + systemInsets.top;
                Rect bounds = metrics.getBounds();
                Size size = new Size(bounds.width() - insetWidth, bounds.height() - insetHeight);
                view.viewWidth = size.getWidth();
                view.viewHeight = size.getHeight();
            }
        }
        // Both rectangles start as the fixed 1136x640 logical screen. layoutSurface is then given
        // the measured view size, and the engine receives dstRect's width and height as they stand
        // after that call.
        view.srcRect = new Rect(0, 0, 1136, 640);
        view.dstRect = new Rect(0, 0, 1136, 640);
        view.scale = 1.0F;
        view.offsetX = 0;
        view.offsetY = 0;
        view.layoutSurface(view.viewWidth, view.viewHeight);
        int width = view.dstRect.right - view.dstRect.left;
        int height = view.dstRect.bottom - view.dstRect.top;
        // From Android 8.0 the frame is ARGB_8888. Older devices get RGB_565, which uses two bytes
        // per pixel instead of four and has no alpha.
        if(sdk >= Build.VERSION_CODES.O)
        {
            frames[0] = Bitmap.createBitmap(1136 , 640 , Bitmap.Config.ARGB_8888);
        }else{
            frames[0] = Bitmap.createBitmap(1136 , 640 , Bitmap.Config.RGB_565);
        }
        // Everything the engine draws ends up in this bitmap, because the same canvas is also
        // handed to the engine's graphics object.
        backCanvases[0] = new Canvas(frames[0]);

        GameEngine gameengine = new GameEngine(backCanvases , this , width , height);
        view.game = gameengine;
        gameengine.mode = 0;
        gameengine.graphics.setCanvas(backCanvases[0]);
        System.gc();

        view.game.graphics.filterEnabled = (view.game.SDK_INT == 0);
        view.paint = new Paint();
        view.paint.setAntiAlias(true);
        Bitmap sourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.texas);
        Bitmap markerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shacho);

        // Capacities are fixed: 6 frame bitmaps, 50 markers each with a position and a timer, and
        // 256 particles each with a position, a velocity and a life. The random source is seeded
        // from the clock, so each launch gets a different sequence.
        EffectRenderer effectRenderer = new EffectRenderer();
        effectRenderer.frames = new Bitmap[6];
        effectRenderer.markerXs = new int[50];
        effectRenderer.markerYs = new int[50];
        effectRenderer.markerTimers = new int[50];
        effectRenderer.xs = new int[256];
        effectRenderer.ys = new int[256];
        effectRenderer.vxs = new int[256];
        effectRenderer.vys = new int[256];
        effectRenderer.lives = new int[256];
        effectRenderer.sourceBitmap = sourceBitmap;
        effectRenderer.markerBitmap = markerBitmap;
        effectRenderer.paint = new Paint();
        effectRenderer.paint.setAntiAlias(true);
        effectRenderer.stage = 0;
        effectRenderer.random = new Random();
        effectRenderer.random.setSeed(System.currentTimeMillis());
        effectRenderer.srcRect = new Rect(0, 0, 0, 0);
        effectRenderer.dstRect = new Rect(0, 0, 0, 0);
        view.effects = effectRenderer;
        view.keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // The activity stores both references only after the view is fully set up, and the engine
        // gets a back reference to this activity.
        this.gameView = view;
        view.game.activity = this;
        this.game = view.game;
        setContentView(view);


        // 課金に関する設定
        BillingStore store = new BillingStore();
        store.context = this;
        store.setMarket(0);
        // 最大加算ポイント数の設定
        synchronized (store) {
            SharedPreferences preferences = getSharedPreferences("KemcoBilling", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("MAX_POINT", 12500);
            editor.commit();
            preferences.getInt("MAX_POINT", 15000);
        }
        // デバッグモードの設定
        SharedPreferences.Editor editor = getSharedPreferences("KemcoBilling", Context.MODE_PRIVATE).edit();
        // Debug mode is forced off in the same preferences file on every launch.
        editor.putBoolean("KB_IS_DEBUG", false);
        editor.commit();
        billing = store;
        // The client is kept in a static field shared by every BillingStore instance, so a later
        // onCreate replaces it.
        BillingStore.billingClient = new BillingClient(this , 3);


        // This runs last so the bars are hidden once the content view exists. onResume calls it
        // again because the system can show the bars again while the activity is away.
        setFullscreen();//ステータスバー＆ハードウェアナビゲーションを消す。

    }


    @Override
    public final void onDestroy() {
        // The superclass call comes first. With no view there is nothing to free.
        super.onDestroy();
        if (gameView == null) {
            return;
        }
        GameEngine gameengine = gameView.game;
        int x;
        int y;

        // Everything freed below, including detaching the view, happens only when an engine exists
        // and has set terminated. Otherwise only the ready check at the end applies.
        if(gameengine != null && gameengine.terminated)
        {
            if(gameengine.soundEnabled)
            {
                SoundManager sound = gameengine.sound;
                if(sound != null)
                {
                    // The first four music players are stopped, unhooked from their completion
                    // listener and released, and their slots are nulled.
                    for(y = 0; y < 4; y++)
                    {
                        MediaPlayer player = sound.players[y];
                        if(player != null)
                        {
                            player.stop();
                            sound.players[y].setOnCompletionListener(null);
                            sound.players[y].release();
                            sound.players[y] = null;
                        }
                    }
                    if(sound.soundIds != null)
                    {
                        // Playing streams are stopped first. Then each loaded sound id is
                        // unloaded, and only after that is the pool released. -1 marks an empty
                        // slot in both arrays.
                        for(y = 0; y < sound.soundCount; y++)
                        {
                            if(sound.streamIds[y] >= 0)
                            {
                                sound.soundPool.stop(sound.streamIds[y]);
                                sound.streamIds[y] = -1;
                            }
                        }
                        if(sound.soundIds != null)
                        {
                            for(y = 0; y < sound.soundCount; y++)
                            {
                                if(sound.soundIds[y] >= 0)
                                {
                                    sound.soundPool.unload(sound.soundIds[y]);
                                    sound.soundIds[y] = -1;
                                }
                            }
                            sound.soundPool.release();
                            sound.soundPool = null;
                        }
                    }
                }
            }
            // The engine's subsystems are detached before releaseAll runs.
            gameengine.graphics = null;
            gameengine.renderer = null;
            gameengine.sound = null;
            gameengine.cache = null;
            gameengine.handler = null;
            gameengine.releaseAll();


        // Static GameEngine fields are not freed along with the activity, so clearing them here,
        // alongside the instance fields, is what lets their arrays be collected.
        for(y = 0; y < gameengine.byteTables.length; y++)
            if(gameengine.byteTables[y] != null)
                gameengine.byteTables[y] = null;

        if(GameEngine.shortTable[0] != null)
            GameEngine.shortTable[0] = null;

        for(y = 0; y < gameengine.byteBuffers.length; y++)
            if(gameengine.byteBuffers[y] != null)
                gameengine.byteBuffers[y] = null;

        for(y = 0; y < GameEngine.intTables.length; y++)
            if(GameEngine.intTables[y] != null)
                GameEngine.intTables[y] = null;

        for(y = 0; y < GameEngine.byteArrays.length; y++)
            if(GameEngine.byteArrays[y] != null)
                GameEngine.byteArrays[y] = null;

        for(y = 0; y < GameEngine.shortBuffers.length; y++)
            if(GameEngine.shortBuffers[y] != null)
                GameEngine.shortBuffers[y] = null;
        for(y = 0; y < GameEngine.byteData.length; y++)
            if(GameEngine.byteData[y] != null)
                GameEngine.byteData[y] = null;

        for(y = 0; y < GameEngine.shortData.length; y++)
            if(GameEngine.shortData[y] != null)
                GameEngine.shortData[y] = null;

        // The fixed counts 35, 15, 6, 28, 6 and 21 must not exceed the lengths of resourceSlots,
        // chatRenderers, menus, decoders, bufferSlots and scores. Otherwise an
        // ArrayIndexOutOfBoundsException stops the teardown partway.
        for(y = 0; y < 35; y++)
            if(GameEngine.resourceSlots[y] != null)
                GameEngine.releaseResource(y);

        for(y = 0; y < 15; y++)
            if(GameEngine.chatRenderers[y] != null)
                GameEngine.chatRenderers[y] = null;

        // A menu's contents are dropped before the menu itself.
        for(y = 0; y < 6; y++)
            if(GameEngine.menus[y] != null)
            {
                if(GameEngine.menus[y].contents != null)
                    GameEngine.menus[y].contents = null;
                GameEngine.menus[y] = null;
            }

        for(y = 0; y < 28; y++)
            if(GameEngine.decoders[y] != null)
                GameEngine.decoders[y] = null;

        // A buffer slot is reset only while it still holds its shorts array, and the slot is
        // nulled either way.
        for(y = 0; y < 6; y++)
            if(GameEngine.bufferSlots[y] != null)
            {
                if(GameEngine.bufferSlots[y].shorts != null)
                    GameEngine.bufferSlots[y].reset();
                GameEngine.bufferSlots[y] = null;
            }

        for(y = 0; y < 21; y++)
            if(GameEngine.scores[y] != null)
                GameEngine.scores[y] = null;

        // Each bitmap is recycled to release its pixel memory right away. The slot is nulled
        // whether or not it held a bitmap, so no recycled bitmap stays reachable from here.
        for(y = 0; y < GameEngine.baseImages.length; y++)
        {
            if(GameEngine.baseImages[y] != null)
                GameEngine.baseImages[y].recycle();
            GameEngine.baseImages[y] = null;
        }

        for(y = 0; y < GameEngine.extraImages.length; y++)
        {
            if(GameEngine.extraImages[y] != null)
                GameEngine.extraImages[y].recycle();
            GameEngine.extraImages[y] = null;
        }

        for(y = 0; y < GameEngine.overlayImages.length; y++)
        {
            if(GameEngine.overlayImages[y] != null)
                GameEngine.overlayImages[y].recycle();
            GameEngine.overlayImages[y] = null;
        }

        // imageSets has two levels and every inner array is walked, so none of the inner arrays
        // may be null.
        for(x = 0; x < GameEngine.imageSets.length; x++)
        {
            for(y = 0; y < GameEngine.imageSets[x].length; y++)
            {
                if(GameEngine.imageSets[x][y] != null)
                    GameEngine.imageSets[x][y].recycle();
                GameEngine.imageSets[x][y] = null;
            }

        }

        for(x = 0; x < gameengine.frameImages.length; x++)
        {
            if(gameengine.frameImages[x] != null)
                gameengine.frameImages[x].recycle();
            gameengine.frameImages[x] = null;
        }

        for(x = 0; x < gameengine.layerImages.length; x++)
        {
            if(gameengine.layerImages[x] != null)
                gameengine.layerImages[x].recycle();
            gameengine.layerImages[x] = null;
        }

        if(gameengine.backgroundImage != null)
            gameengine.backgroundImage.recycle();
        gameengine.backgroundImage = null;
        for(y = 0; y < gameengine.partImages.length; y++)
        {
            if(gameengine.partImages[y] != null)
                gameengine.partImages[y].recycle();
            gameengine.partImages[y] = null;
        }

        for(x = 0; x < gameengine.effectImages.length; x++)
        {
            if(gameengine.effectImages[x] != null)
                gameengine.effectImages[x].recycle();
            gameengine.effectImages[x] = null;
        }

        for(y = 0; y < GameEngine.cachedImages.length; y++)
        {
            if(GameEngine.cachedImages[y] != null)
                GameEngine.cachedImages[y].recycle();
            GameEngine.cachedImages[y] = null;
        }

        for(y = 0; y < GameEngine.tempImages.length; y++)
        {
            if(GameEngine.tempImages[y] != null)
                GameEngine.tempImages[y].recycle();
            GameEngine.tempImages[y] = null;
        }

        if(GameEngine.workImage != null)
            GameEngine.workImage.recycle();
        GameEngine.workImage = null;
        for(y = 0; y < GameEngine.uiImages.length; y++)
        {
            if(GameEngine.uiImages[y] != null)
                GameEngine.uiImages[y].recycle();
            GameEngine.uiImages[y] = null;
        }

        for(y = 0; y < GameEngine.fontImages.length; y++)
        {
            if(GameEngine.fontImages[y] != null)
                GameEngine.fontImages[y].recycle();
            GameEngine.fontImages[y] = null;
        }

        // The four table sets are released entry by entry through releaseTable, with fixed counts
        // of 246, 130, 292 and 33.
        for(y = 0; y < 246; y++)
            if(GameEngine.shortTableSets[0][y] != null)
                GameEngine.releaseTable(0, y);

        for(y = 0; y < 130; y++)
            if(GameEngine.shortTableSets[1][y] != null)
                GameEngine.releaseTable(1, y);

        for(y = 0; y < 292; y++)
            if(GameEngine.shortTableSets[2][y] != null)
                GameEngine.releaseTable(2, y);

        for(y = 0; y < 33; y++)
            if(GameEngine.shortTableSets[3][y] != null)
                GameEngine.releaseTable(3, y);

        // A collection is requested once the large arrays and bitmaps have been dropped.
        System.gc();

        // gameView.game is still the same engine as gameengine here, so this is still the
        // terminated case. The view's references are cut, and ready is set so the check below
        // drops the view.
        if(gameView.game.terminated) {

            EffectRenderer effectrenderer = gameView.effects;
            if (effectrenderer != null) {
                for (y = 0; y < 6; y++)
                    effectrenderer.frames[y] = null;
                effectrenderer.sourceBitmap = null;
                effectrenderer.markerBitmap = null;
                effectrenderer.paint = null;
                effectrenderer.xs = null;
                effectrenderer.ys = null;
                effectrenderer.vxs = null;
                effectrenderer.vys = null;
                effectrenderer.srcRect = null;
                effectrenderer.dstRect = null;
            }
            gameView.activity = null;
            gameView.keyguardManager = null;
            gameView.srcRect = null;
            gameView.dstRect = null;
            gameView.backCanvases[0] = null;
            gameView.frames[0] = null;
            gameView.paint = null;
            gameView.effects = null;
            gameView.game = null;
            // Here ready marks the view as torn down. It started out false in onCreate.
            gameView.ready = true;

        }
        game = null;
        }
        // Outside the terminated path, the view reference is kept unless its ready flag was
        // already true.
        if(gameView.ready != false) {
            gameView = null;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public final boolean onKeyDown(
        final int keyCode
        ,final KeyEvent event
        ) {

        // With no engine, every key gets the default handling.
        if (null == game) {

            return super.onKeyDown(keyCode, event);
        }

        if (gameView == null && game == null) {

            return super.onKeyDown(keyCode, event);
        }
        // Only these thirteen keys are consumed. Any other key goes to the superclass.
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK :
            case KeyEvent.KEYCODE_MENU :
            case KeyEvent.KEYCODE_ENTER :
            case KeyEvent.KEYCODE_DEL :
            case KeyEvent.KEYCODE_BUTTON_X :
            case KeyEvent.KEYCODE_BUTTON_Y :
            case KeyEvent.KEYCODE_BUTTON_L1 :
            case KeyEvent.KEYCODE_BUTTON_R1 :
            case KeyEvent.KEYCODE_DPAD_UP :
            case KeyEvent.KEYCODE_DPAD_DOWN :
            case KeyEvent.KEYCODE_DPAD_LEFT :
            case KeyEvent.KEYCODE_DPAD_RIGHT :
            case KeyEvent.KEYCODE_DPAD_CENTER :
            // While keyState[6] is nonzero, these keys are still consumed but ignored. The Back
            // branch below can set it.
            if (0 == game.keyState[6]) {

                final String softKeyLabels[] = GameEngine.softKeyLabels;
                final boolean inputFlags[] = game.inputFlags;
                // Each key stores its own bit in keyState[7] as the press and clears that bit from
                // keyState[8], and onKeyUp sets it again. Directions also overwrite heldDirection,
                // so only the latest direction is held. Example: UP stores 4096 (0x1000), and
                // -4097 equals ~4096, so keyState[8] loses only bit 12.
                switch(keyCode)
                {
                    case KeyEvent.KEYCODE_DPAD_UP :
                        game.keyState[7] = 4096;
                        game.heldDirection = 4096;
                        game.keyState[8] &= -4097;
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT :
                        game.keyState[7] = 16384;
                        game.heldDirection = 16384;
                        game.keyState[8] &= -16385;
                        break;
                    case KeyEvent.KEYCODE_BUTTON_Y :
                    // Y and R1 share one bit, and X and L1 share another.
                    case KeyEvent.KEYCODE_BUTTON_R1 :

                        game.keyState[7] = 262144;
                        game.keyState[8] &= -262145;
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT :
                        game.keyState[7] = 8192;
                        game.heldDirection = 8192;
                        game.keyState[8] &= -8193;
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN :
                        game.keyState[7] = 32768;
                        game.heldDirection = 32768;
                        game.keyState[8] &= -32769;
                        break;

                    case KeyEvent.KEYCODE_BUTTON_X :
                    case KeyEvent.KEYCODE_BUTTON_L1 :
                        game.keyState[7] = 131072;
                        game.keyState[8] &= -131073;
                        break;

                    case KeyEvent.KEYCODE_MENU : //menu ボタンに対して
                        // Menu acts like X only when differs returns false for at least one of the
                        // three listed labels. If differs is true for all three, the key is
                        // swallowed and no state changes.
                        if (GameEngine.differs(softKeyLabels[0], "\uff92\uff86\uff6d\uff70") && GameEngine.differs(softKeyLabels[0], "\u30e1\u30cb\u30e5\u30fc")
                                && GameEngine.differs(softKeyLabels[0], "Menu")) {
                            return true;
                        }
                        game.keyState[7] = 131072;
                        game.keyState[8] &= -131073;
                        break;

                    case KeyEvent.KEYCODE_DPAD_CENTER :
                    case KeyEvent.KEYCODE_ENTER :
                        // Confirm keys press bit 0x10000 and raise inputFlags[0].
                        game.keyState[7] = 0x10000;
                        game.keyState[8] &= -65537;
                        inputFlags[0] = true;
                        break;
                        
                    case KeyEvent.KEYCODE_BACK :
                    case KeyEvent.KEYCODE_DEL :
                        // When differs is true against all four listed labels, Back works on the
                        // menu whose index is in keyState[24], provided that index is not
                        // negative. Otherwise it acts like X. inputFlags[1] is raised in every
                        // case.
                        if (GameEngine.differs(softKeyLabels[0], "\u623B\u308B") && GameEngine.differs(softKeyLabels[0], "\u7D42\u4E86")
                                && GameEngine.differs(softKeyLabels[0], "Back") && GameEngine.differs(softKeyLabels[0], "End")) {
                            if (game.keyState[24] >= 0) {
                                // keyState[24] must be a valid index into GameEngine.menus that
                                // holds a non-null menu, or this throws.
                                final SelectionMenu menu = GameEngine.menus[game.keyState[24]];
                                // For menu type 101, the cursor moves to item 1 and a confirm
                                // press is sent, so Back selects the second item.
                                if (menu.menuType == 101) {

                                    menu.cursorIndex = 1;
                                    game.keyState[7] = 65536;
                                    game.keyState[8] &= -65537;
                                    game.cancelPressed = true;
                                } else if (!GameEngine.differs(softKeyLabels[0], "")
                                    && (!GameEngine.differs(GameEngine.menus[game.keyState[24]].itemLabels[1], "\u3044\u3044\u3048") || !GameEngine.differs(GameEngine.menus[game.keyState[24]].itemLabels[1], "NO") || !GameEngine.differs(
                                    GameEngine.menus[game.keyState[24]].itemLabels[1], "No"))) {
                                    // In this case differs is false against emptyText's value and
                                    // the second item's label matches one of three listed labels.
                                    // The cursor moves to item 1, and the confirm bit goes into
                                    // keyState[6], not keyState[7]. That also makes the guard
                                    // above ignore key-downs for as long as keyState[6] stays
                                    // nonzero.
                                    GameEngine.menus[game.keyState[24]].cursorIndex = 1;
                                    game.keyState[6] = 65536;
                                    game.cancelPressed = true;
                                }
                            }
                        } else {
                            game.keyState[7] = 131072;
                            game.keyState[8] &= -131073;
                        }
                        inputFlags[1] = true;
                        break;

                    default :
                        return true;
                }
                // 0xffffffff ^ x equals ~x, so this clears the pressed bit from keyState[9].
                // updateFlags[7] then marks the change for the engine. Keys that returned early
                // above skip both steps.
                game.keyState[9] &= 0xffffffff ^ game.keyState[7];
                game.updateFlags[7] = true;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(
            final int keyCode
            ,final KeyEvent event
    ) {

        if(null == game) {
            return super.onKeyUp(keyCode, event);
        }

        if (gameView == null && game == null) {

            return super.onKeyUp(keyCode, event);
        }
        // Release handling mirrors onKeyDown for the same thirteen keys. Directions leave
        // heldDirection and set their bit back in keyState[8], and confirm keys set 0x10000 again.
        // The other keys set no bit.
        switch(keyCode)
        {
        case KeyEvent.KEYCODE_BACK :
        case KeyEvent.KEYCODE_MENU :
        case KeyEvent.KEYCODE_ENTER :
        case KeyEvent.KEYCODE_DEL :
        case KeyEvent.KEYCODE_BUTTON_X :
        case KeyEvent.KEYCODE_BUTTON_Y :
        case KeyEvent.KEYCODE_BUTTON_L1 :
        case KeyEvent.KEYCODE_BUTTON_R1 :
        case KeyEvent.KEYCODE_DPAD_UP :
        case KeyEvent.KEYCODE_DPAD_DOWN :
        case KeyEvent.KEYCODE_DPAD_LEFT :
        case KeyEvent.KEYCODE_DPAD_RIGHT :
        case KeyEvent.KEYCODE_DPAD_CENTER :
            switch(keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP :
                    // Example: if RIGHT was pressed after UP, heldDirection is 16384, and 16384 &
                    // ~4096 is still 16384, so releasing UP does not cancel the newer direction.
                    game.heldDirection &= -4097;
                    game.keyState[8] |= 4096;
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN :
                    game.heldDirection &= -32769;
                    game.keyState[8] |= 32768;
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT :
                    game.heldDirection &= -8193;
                    game.keyState[8] |= 8192;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT :
                    game.heldDirection &= -16385;
                    game.keyState[8] |= 16384;
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER :
                case KeyEvent.KEYCODE_ENTER :
                    game.keyState[8] |= 0x10000;
                    break;
            default: break;
            }
            // keyState[17] is zeroed when any of these keys is released, including keys with no
            // bit of their own.
            game.keyState[17] = 0;
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
    @Override
    public final void onPause()
    {
        super.onPause();
        // The view is marked paused before any audio is touched.
        if(gameView != null)
            gameView.paused = true;
        if(game != null) {
            if (game.soundEnabled) {
                SoundManager sound = game.sound;
                if (sound != null) {
                    sound.enabled = false;
                    int position;
                    // The music position is read from player 0 unless channel 0 reports 1 as busy
                    // or no player exists. In those cases 0 is stored.
                    if (sound.channelBusy[0] == 1 || sound.players[0] == null) {
                        position = 0;
                    } else {
                        position = sound.players[0].getCurrentPosition();
                    }
                    game.musicPosition = position;
                    game.sound.stopMusic();
                    SoundManager effects = game.sound;
                    // As in onDestroy, each playing effect stream is stopped by id and marked -1
                    // before stopEffects runs.
                    if (effects.soundIds != null) {
                        for (int y = 0; y < effects.soundCount; y++) {
                            if (effects.streamIds[y] >= 0) {
                                effects.soundPool.stop(effects.streamIds[y]);
                                effects.streamIds[y] = -1;
                            }
                        }
                    }
                    game.sound.stopEffects();
                }
            }
        }
    }


    @Override
    public final void onResume()
    {
        super.onResume();
        // Both the view and the engine must exist before pendingRelease is raised and a redraw is
        // requested.
        if(gameView != null) {

            gameView.paused = false;
            if(game != null) {
                gameView.pendingRelease = true;
                gameView.invalidate();
            }

        }
        setFullscreen();//ステータスバー＆ハードウェアナビゲーションを消す。
    }

    /**
     * Lets the layout extend under the system bars, then hides them through a controller chosen by
     * API level. Android 11 and later, 8.0 to 10, and older versions each get their own controller
     * class.
     */
    public final void setFullscreen(){

        final Window window = getWindow();
        final View view = window.getDecorView();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {// android 11
            WindowCompat30.setFitsSystemWindows(window, false);
        }else{
            LegacyWindowCompat.setFitsSystemWindows(window, false);
        }

        // A BillingClient built around the decor view is passed to whichever controller is created
        // below.
        final BillingClient client = new BillingClient(view);
        final int sdk = Build.VERSION.SDK_INT;
        final WindowInsetsController2 windowInsetsController;
        if (sdk >= Build.VERSION_CODES.R) {
            windowInsetsController = new ApiInsetsController30(window, client);
        } else if (sdk >= Build.VERSION_CODES.O) {
            windowInsetsController = new ApiInsetsController(window, client);
        } else {
            windowInsetsController = new LegacyInsetsController(window, client);
        }
        windowInsetsController.hide();
        windowInsetsController.applyBehavior();
    }

    @Override
    public final void onRestart()
    {
        super.onRestart();
    }

    @Override
    public final void onStart()
    {
        super.onStart();
    }
    @Override
    public final void onStop()
    {
        super.onStop();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 1 is handled. Any other code is ignored, and the superclass is not
        // called.
        switch (requestCode) {
        case 1:
            activityResult = emptyText;

            // With no intent the field keeps emptyText. getStringExtra returns null when the extra
            // is missing, so activityResult can still end up null.
            if (data != null)
                activityResult = data.getStringExtra("GETSTRING");

            // The flag is cleared only after activityResult has been assigned.
            resultPending = false;
            break;
        }

    }

}
