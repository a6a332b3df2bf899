/*
 * Runs the game loop from onDraw and turns touches into game input. onTouchEvent records up to
 * five pointers in base-surface coordinates in the shared game.touch arrays and raises request
 * flags. Each onDraw turns those requests into one-frame flags, feeds trail particles and markers
 * to EffectRenderer, updates and renders the game, then letterboxes the finished back buffer into
 * the view and draws the effects on top. Ending each draw with invalidate() schedules the next
 * frame, and the scale and offsets from layoutSurface drive coordinate conversion in both
 * directions.
 */
package app.zalvatia.render;

import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import trial.kemco.hitpoint.zalvatia.zalvatia_android;

public final class GameView extends View {
  public GameEngine game;
  public Paint paint;
  /**
   * Back buffers drawn to the screen; game.frameIndex chooses which one is shown.
   */
  public Bitmap[] frames;
  public Canvas[] backCanvases;
  /**
   * Wall-clock time at the end of the last frame pause, used to pace the next frame.
   */
  public long lastFrameTime;
  public int[] lastSlotX;
  /**
   * Last trail point per touch slot in base coordinates; a value below -1000 means there is no
   * earlier point.
   */
  public int[] lastSlotY;
  public Rect dstRect;
  public Rect srcRect;
  public int offsetX;
  public int offsetY;
  public zalvatia_android activity;
  /**
   * Screen pixels per base-surface unit, set by layoutSurface; touch coordinates are divided by it
   * and effect coordinates multiplied by it.
   */
  public float scale;
  public boolean paused;
  public KeyguardManager keyguardManager;
  public int viewWidth;
  public int viewHeight;
  public boolean ready;
  public int touchSlotX;
  public int touchSlotY;
  /**
   * When set, the next running frame calls game.handleRelease before game.update and then clears
   * it.
   */
  public boolean pendingRelease;
  public EffectRenderer effects;

  public GameView(Context context) {
    super(context);
  }

  // Fits the base surface into the view, centring it along the spare axis.
  public final void layoutSurface(int width, int height) {
    int baseWidth;
    int baseHeight;
    int surfaceWidth;
    int surfaceHeight;
    // Display mode 2, or no game or screen yet, uses the 1136 x 640 base; every other mode uses
    // 2272 x 1280.
    if (this.game != null && this.game.screen != null && this.game.screen.displayMode != 2) {
      baseWidth = 2272;
      baseHeight = 1280;
      surfaceWidth = 480;
      surfaceHeight = 320;
    } else {
      baseWidth = 1136;
      baseHeight = 640;
      surfaceWidth = 960;
      surfaceHeight = 640;
    }
    // Aspect ratios are compared in thousandths. Example in mode 2 with a 2400 x 1080 view: 2500 >
    // 1687, so the view is wider; width becomes 1136 * 1080 / 640 = 1917, left = 241 and scale =
    // 1.6875.
    if (width * 1000 / surfaceWidth > height * 1000 / surfaceHeight) {
      int scaledWidth = baseWidth * height / baseHeight;
      int left = (width - scaledWidth) / 2;
      this.dstRect.set(left, 0, scaledWidth + left, baseHeight * height / baseHeight);
      this.scale = (float) height / baseHeight;
      this.offsetX = left;
      this.offsetY = 0;
      return;
    }
    // A taller view fills the width and is centred vertically.
    if (width * 1000 / surfaceWidth < height * 1000 / surfaceHeight) {
      int scaledHeight = baseHeight * width / baseWidth;
      int top = (height - scaledHeight) / 2;
      this.dstRect.set(0, top, baseWidth * width / baseWidth, top + scaledHeight);
      this.scale = (float) width / baseWidth;
      this.offsetX = 0;
      this.offsetY = top;
      return;
    }
    // Equal ratios take the height-fitting layout.
    int scaledWidth = baseWidth * height / baseHeight;
    int left = (width - scaledWidth) / 2;
    this.dstRect.set(left, 0, scaledWidth + left, baseHeight * height / baseHeight);
    this.scale = (float) height / baseHeight;
    this.offsetX = left;
    this.offsetY = 0;
  }

  /**
   * When paused, behind a locked keyguard or without a game, it sleeps 100 ms and invalidates to
   * poll again; otherwise it runs one full frame.
   */
  @Override
  public final void onDraw(Canvas canvas) {
    Bitmap[] frames = this.frames;
    viewWidth = getWidth();
    viewHeight = getHeight();
    boolean locked = keyguardManager.isKeyguardLocked();
    if (!paused && !locked && game != null) {
      // Keep roughly 50 ms per frame.
      long frameTime = 50 - (System.currentTimeMillis() - lastFrameTime);
      try {
        if (frameTime > 0) {
          Thread.sleep(frameTime);
        } else {
          Thread.sleep(1);
        }
      } catch (InterruptedException ignored) {
      }
      lastFrameTime = System.currentTimeMillis();
      try {
        // While effectDelay is above zero, taps, releases and trails produce no effects; it drops
        // by one each frame.
        if (game.effectDelay > 0) {
          game.effectDelay--;
        }
        // The shown flags describe only this frame, so they are cleared before being set again.
        game.touch.effectShown = false;
        int i = 0;
        while (true) {
          if (i >= 5) {
            break;
          }
          game.touch.tapEffectShown[i] = false;
          game.touch.trailEffectShown[i] = false;
          game.touch.releaseEffectShown[i] = false;
          i++;
        }
        i = 0;
        while (true) {
          if (i >= 5) {
            break;
          }
          // Request flags come from onTouchEvent; copying then clearing them makes flicked, tapped
          // and released true for exactly one frame per gesture.
          game.touch.flicked[i] = false;
          if (game.touch.flickRequested[i]) {
            game.touch.flicked[i] = true;
          }
          game.touch.flickRequested[i] = false;
          game.touch.tapped[i] = false;
          if (game.touch.tapRequested[i]) {
            game.touch.tapped[i] = true;
            if (game.effectDelay == 0) {
              // Markers use screen coordinates: base position times scale plus offset, the inverse
              // of onTouchEvent's conversion.
              effects.addMarker(
                  (int)(game.touch.currentX[i] * scale) + offsetX,
                  (int)(game.touch.currentY[i] * scale) + offsetY);
              game.touch.effectShown = true;
              game.touch.tapEffectShown[i] = true;
            }
          }
          game.touch.tapRequested[i] = false;
          game.touch.released[i] = false;
          if (game.touch.releaseRequested[i]) {
            game.touch.released[i] = true;
            if (game.effectDelay == 0) {
              effects.addMarker(
                  (int)(game.touch.currentX[i] * scale) + offsetX,
                  (int)(game.touch.currentY[i] * scale) + offsetY);
              game.touch.effectShown = true;
              game.touch.releaseEffectShown[i] = true;
            }
          }
          game.touch.releaseRequested[i] = false;
          if (game.touch.pointerIds[i] >= 0) {
            // Fill the trail between the last drawn point and the current one.
            int count = 10;
            // -1001 is the idle value set below; on a new touch the trail starts at the touch's
            // start point and a single particle is spawned.
            if (lastSlotX[i] < -1000) {
              lastSlotX[i] = game.touch.startX[i];
              count = 1;
            }
            if (lastSlotY[i] < -1000) {
              lastSlotY[i] = game.touch.startY[i];
              count = 1;
            }
            if (count > 1) {
              // Otherwise one particle per 20 units of Manhattan distance, clamped to 1 to 10.
              // Example: a move of 75 across and 40 down gives 115 / 20 = 5 particles at 1/5
              // through 5/5 of the way.
              count = (Math.abs(game.touch.currentX[i] - lastSlotX[i])
                  + Math.abs(game.touch.currentY[i] - lastSlotY[i])) / 20;
              if (count <= 1) {
                count = 1;
              }
              if (count >= 10) {
                count = 10;
              }
            }
            if (game.effectDelay == 0) {
              int s = 0;
              while (s < count) {
                effects.spawnParticle(
                    (int)((lastSlotX[i] + (game.touch.currentX[i] - lastSlotX[i]) * (s + 1) / count) * scale)
                        + offsetX,
                    (int)((lastSlotY[i] + (game.touch.currentY[i] - lastSlotY[i]) * (s + 1) / count) * scale)
                        + offsetY);
                game.touch.trailEffectShown[i] = true;
                s++;
              }
            }
            // Stored even when effects are suppressed, so the next trail segment starts from here.
            lastSlotX[i] = game.touch.currentX[i];
            lastSlotY[i] = game.touch.currentY[i];
          } else {
            // Marks the slot idle so its next press restarts the trail.
            lastSlotX[i] = -1001;
            lastSlotY[i] = -1001;
          }
          i++;
        }
        // Runs after addMarker and spawnParticle, so new effects are aged once before their first
        // draw.
        effects.update();
        if (pendingRelease) {
          game.handleRelease();
          pendingRelease = false;
        }
        game.update();
        game.render(backCanvases);
        game.frameIndex = game.screen.bufferIndex;
        game.afterRender();
      } catch (Exception ignored) {
      } finally {
        // Runs even when the frame logic threw, so the last rendered buffer is still shown and the
        // next frame is still requested.
        try {
          canvas.drawColor(Color.BLACK);
          if (frames[game.frameIndex] != null) {
            // Recomputed every frame so changes in view size or display mode take effect at once.
            layoutSurface(viewWidth, viewHeight);
            // At scale 1 the buffer is copied unscaled at the offset; otherwise srcRect is
            // stretched into dstRect with filtering.
            if (scale == 1.0F) {
              canvas.drawBitmap(frames[game.frameIndex], offsetX, offsetY, null);
            } else {
              paint.setFilterBitmap(true);
              canvas.drawBitmap(frames[game.frameIndex], srcRect, dstRect, paint);
            }
          }
          try {
            // Effect width is dstRect width * 397 / 1136, for example 1917 gives 669, and the
            // display mode value is passed as the size multiplier; its own try keeps an effect
            // error from skipping invalidate().
            effects.drawEffects(
                canvas,
                game.effectLevel,
                activity,
                game.screen.displayMode,
                (dstRect.right - dstRect.left) * 397 / 1136);
          } catch (Exception ignored) {
          }
          paint.setTextSize(28);
          // Requests another onDraw, which keeps the loop running.
          invalidate();
        } catch (Exception ignored) {
        }
      }
    } else {
      try {
        Thread.sleep(100);
      } catch (InterruptedException ignored) {
      }
      invalidate();
    }
  }

  /**
   * Records touches in the five game.touch slots in base-surface coordinates; a slot whose
   * pointerIds entry is below zero is free. Every event is consumed, and events are ignored while
   * there is no game or touch state.
   */
  @Override
  public final boolean onTouchEvent(MotionEvent event) {
    int slot;
    if (game == null || game.touch == null) {
      return true;
    }
    switch (event.getAction() & MotionEvent.ACTION_MASK) {
    case MotionEvent.ACTION_DOWN:
    case MotionEvent.ACTION_POINTER_DOWN: {
      // Find the first free slot.
      for (slot = 0; slot < 5 && game.touch.pointerIds[slot] >= 0; slot++) {
      }
      // All five slots are busy, so the extra pointer is ignored.
      if (slot == 5) {
        return true;
      }
      // The action's index bits give the pointer that went down; its id links later move and lift
      // events to this slot.
      int pointerId = event.getPointerId((event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
      // Screen to base: subtract the offset, then divide by scale. Example: x 500 with offsetX 241
      // and scale 1.6875 gives 259 / 1.6875 = 153.
      int x = (int)((event.getX((event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT) - offsetX) / scale);
      int y = (int)((event.getY((event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT) - offsetY) / scale);
      game.touch.pointerIds[slot] = pointerId;
      game.touch.startX[slot] = x;
      game.touch.startY[slot] = y;
      game.touch.previousX[slot] = x;
      game.touch.previousY[slot] = y;
      game.touch.currentX[slot] = x;
      game.touch.currentY[slot] = y;
      // The press time drives the tap, release and flick windows when the pointer lifts.
      game.touch.downTimes[slot] = System.currentTimeMillis();
      game.touch.pressed[slot] = true;
      game.touch.moveCounts[slot] = 1;
      return true;
    }
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_POINTER_UP: {
      int i = 0;
      while (true) {
        if (i >= 5) {
          return true;
        }
        // A slot matches the lifting pointer's id; when one pointer or fewer remains every slot
        // matches, so every active slot is ended.
        if (game.touch.pointerIds[i] == event.getPointerId((event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT)
            || event.getPointerCount() <= 1) {
          int x = (int)((event.getX((event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT) - offsetX) / scale);
          int y = (int)((event.getY((event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT) - offsetY) / scale);
          if (game.touch.pointerIds[i] >= 0) {
            // A short press that barely moved counts as a tap.
            if (System.currentTimeMillis() - game.touch.downTimes[i] < 450
                && Math.abs(game.touch.currentX[i] - game.touch.startX[i]) < 10
                && Math.abs(game.touch.currentY[i] - game.touch.startY[i]) < 13) {
              // The thresholds are in base units and use the last move position, before the lift
              // position is stored.
              game.touch.tapRequested[i] = true;
              game.touch.tapX[i] = x;
              game.touch.tapY[i] = y;
            }
            game.touch.previousX[i] = game.touch.currentX[i];
            game.touch.previousY[i] = game.touch.currentY[i];
            game.touch.currentX[i] = x;
            game.touch.currentY[i] = y;
            // Any lift within 750 ms requests a release; releaseTimes is shared by all slots and
            // keeps only the latest press and lift times.
            if (System.currentTimeMillis() - game.touch.downTimes[i] < 750) {
              game.touch.releaseRequested[i] = true;
              game.touch.releaseTimes[0] = game.touch.downTimes[i];
              game.touch.releaseTimes[1] = System.currentTimeMillis();
            }
            // A short press that moved counts as a flick.
            if (System.currentTimeMillis() - game.touch.downTimes[i] < 450
                && (game.touch.currentX[i] != game.touch.startX[i]
                    || game.touch.currentY[i] != game.touch.startY[i])) {
              // This check uses the lift position, so one lift can request both a tap and a flick
              // when it lands away from the start.
              game.touch.flickRequested[i] = true;
            }
            // Frees the slot; lastDownTimes keeps the press time after downTimes is zeroed.
            game.touch.lastDownTimes[i] = game.touch.downTimes[i];
            game.touch.downTimes[i] = 0L;
            game.touch.pointerIds[i] = -1;
            game.touch.moveCounts[i] = 0;
            game.touch.pressed[i] = false;
          }
        }
        i++;
      }
    }
    // Each reported pointer updates the slot holding its id, shifting current to previous and
    // counting the move; pointers without a slot are skipped.
    case MotionEvent.ACTION_MOVE: {
      slot = 0;
      while (true) {
        if (slot >= event.getPointerCount()) {
          return true;
        }
        int i = 0;
        while (true) {
          if (i >= 5) {
            break;
          }
          if (game.touch.pointerIds[i] == event.getPointerId(slot)) {
            game.touch.previousX[i] = game.touch.currentX[i];
            game.touch.previousY[i] = game.touch.currentY[i];
            game.touch.currentX[i] = (int)((event.getX(slot) - offsetX) / scale);
            game.touch.currentY[i] = (int)((event.getY(slot) - offsetY) / scale);
            game.touch.moveCounts[i]++;
          }
          i++;
        }
        slot++;
      }
    }
    // Frees matching slots like a lift but raises no tap, release or flick request, so a cancelled
    // gesture produces no input.
    case MotionEvent.ACTION_CANCEL: {
      int i = 0;
      while (i < 5) {
        if (game.touch.pointerIds[i] == event.getPointerId((event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT)
            || event.getPointerCount() <= 1) {
          if (game.touch.pointerIds[i] >= 0) {
            game.touch.pointerIds[i] = -1;
            game.touch.lastDownTimes[i] = game.touch.downTimes[i];
            game.touch.downTimes[i] = 0L;
            game.touch.pressed[i] = false;
            game.touch.moveCounts[i] = 0;
          }
        }
        i++;
      }
      return true;
    }
    default:
      return true;
    }
  }
}
