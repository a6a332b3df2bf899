/*
 * Draws two kinds of touch effects over the game: fading particles that drift in fixed-point
 * motion, and short animated markers. spawnParticle and addMarker claim a free slot in parallel
 * arrays, update moves and ages every live entry once per frame, and drawEffects reloads the
 * level's bitmaps when the level changes, builds the fade frames and draws each live entry centred
 * on its position. The slot arrays are not allocated here and must be long enough for the loop
 * bounds below.
 */
package app.zalvatia.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Random;

import trial.kemco.hitpoint.zalvatia.R;
import trial.kemco.hitpoint.zalvatia.zalvatia_android;

public final class EffectRenderer {
  /**
   * Capacity of the particle slot arrays; xs, ys, vxs, vys and lives are walked up to this index,
   * so each must hold at least 256 entries.
   */
  private static final int MAX_PARTICLES = 256;
  /**
   * Capacity of the marker slot arrays markerXs, markerYs and markerTimers.
   */
  private static final int MAX_MARKERS = 50;

  /**
   * Fade frames indexed by a particle's remaining life; drawEffects fills indices 1 to 5, so the
   * array needs at least six entries.
   */
  public Bitmap[] frames;
  public Bitmap markerBitmap;
  public Bitmap sourceBitmap;
  public Rect srcRect;
  public Rect dstRect;
  public Paint paint;
  public Random random;
  public int[] xs;
  public int[] ys;
  public int[] vxs;
  public int[] vys;
  /**
   * Remaining updates per particle slot; zero marks a free slot that spawnParticle may reuse and
   * that update and drawEffects skip.
   */
  public int[] lives;
  /**
   * Level whose bitmaps are currently loaded; drawEffects rebuilds the frames only when the
   * requested level differs from it.
   */
  public int stage;
  public int[] markerXs;
  public int[] markerYs;
  /**
   * Remaining frames per marker; zero marks a free slot, and the value also selects which strip
   * frame is drawn.
   */
  public int[] markerTimers;

  /**
   * Each live particle moves by its velocity and loses one life, and each running marker timer
   * counts down, so a particle spawned with 5 lives lasts at most five updates.
   */
  public final void update() {
    for (int i = 0; i < MAX_PARTICLES; ++i) {
      if (this.lives[i] == 0) {
        continue;
      }
      this.xs[i] += this.vxs[i];
      this.ys[i] += this.vys[i];
      --this.lives[i];
    }
    for (int i = 0; i < MAX_MARKERS; ++i) {
      if (this.markerTimers[i] > 0) {
        --this.markerTimers[i];
      }
    }
  }

  /**
   * Claims the first free particle slot at screen point (x, y) with a random velocity; when all
   * 256 slots are busy the request is dropped.
   */
  public final void spawnParticle(int x, int y) {
    for (int i = 0; i < MAX_PARTICLES; ++i) {
      if (this.lives[i] > 0) {
        continue;
      }
      // Positions and velocities are 16.16 fixed point.
      this.xs[i] = x << 16;
      this.ys[i] = y << 16;
      // Masking to 17 bits gives 0 to 131071, and subtracting 65536 gives -65536 to 65535, so each
      // axis moves by up to about one pixel per update.
      this.vxs[i] = (this.random.nextInt() & 0x1FFFF) - 65536;
      this.vys[i] = (this.random.nextInt() & 0x1FFFF) - 65536;
      this.lives[i] = 5;
      return;
    }
  }

  /**
   * Claims the first free marker slot; with all 50 busy the marker is dropped.
   */
  public final void addMarker(int x, int y) {
    for (int i = 0; i < MAX_MARKERS; ++i) {
      if (this.markerTimers[i] > 0) {
        continue;
      }
      this.markerXs[i] = x;
      this.markerYs[i] = y;
      // When update runs before drawing, as GameView does, the first draw sees 6, which maps to
      // strip column 0.
      this.markerTimers[i] = 7;
      return;
    }
  }

  /**
   * Level 0 draws nothing. Otherwise particles and markers are both drawn at the marker height
   * times the multiplier times width over marker width.
   */
  public final void drawEffects(Canvas canvas, int level, zalvatia_android activity, int scale, float width) {
    if (level == 0) {
      return;
    }
    if (this.stage != level) {
      this.stage = level;
      // Levels 20 to 100 in steps of 20 pick their own bitmap pair; any other non-zero level falls
      // back to the level 100 pair.
      switch (level) {
      case 20:
        sourceBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.effect_stage_1);
        markerBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.effect_marker_1);
        break;
      case 40:
        sourceBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.effect_stage_2);
        markerBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.effect_marker_2);
        break;
      case 60:
        sourceBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.effect_stage_3);
        markerBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.effect_marker_3);
        break;
      case 80:
        sourceBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.effect_stage_4);
        markerBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.effect_marker_4);
        break;
      case 100:
        sourceBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.effect_stage_5);
        markerBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.effect_marker_5);
        break;
      default:
        sourceBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.effect_stage_5);
        markerBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.effect_marker_5);
        break;
      }
      // Build five fade frames with alpha scaled by i / 5.
      int width0 = sourceBitmap.getWidth();
      int height = sourceBitmap.getHeight();
      int[] pixels = new int[width0 * height];
      for (int i = 1; i < 6; ++i) {
        // Re-reading the source on each pass makes every frame scale the original alpha rather
        // than the previous frame's result.
        sourceBitmap.getPixels(pixels, 0, width0, 0, 0, width0, height);
        for (int y = 0; y < height; ++y) {
          for (int x = 0; x < width0; ++x) {
            int index = y * width0 + x;
            int color = pixels[index];
            int rgb = color & 0xFFFFFF;
            // Pixels whose colour bits are all zero keep their original alpha.
            if (rgb == 0) {
              continue;
            }
            // Example: source alpha 255 at i = 2 gives 255 * 2 / 5 = 102.
            int alpha = (color >>> 24) * i / 5;
            // Clamping to 1 keeps a coloured pixel from becoming fully transparent in the faintest
            // frame.
            if (alpha == 0) {
              alpha = 1;
            }
            pixels[index] = (alpha << 24) | rgb;
          }
        }
        this.frames[i] = Bitmap.createBitmap(pixels, 0, width0, width0, height, Bitmap.Config.ARGB_8888);
      }
      // Only the fade frames are kept; the marker bitmap stays referenced because it is used for
      // drawing and sizing.
      this.sourceBitmap = null;
    }
    // Example: width 669 over a marker width of 100 gives 6.69, so a 50-pixel-high marker with
    // multiplier 2 is drawn 669 pixels square.
    float scaleBase = width / this.markerBitmap.getWidth();
    float markerHeight = this.markerBitmap.getHeight();
    int size = (int)(markerHeight * scale * scaleBase);
    this.paint.setFilterBitmap(true);
    for (int i = 0; i < MAX_PARTICLES; ++i) {
      if (this.lives[i] == 0) {
        continue;
      }
      // Full opacity; the fade comes from the alpha baked into each frame.
      this.paint.setAlpha(255);
      this.srcRect.set(
          0,
          0,
          this.frames[this.lives[i]].getWidth(),
          this.frames[this.lives[i]].getHeight());
      this.dstRect.set(
          (this.xs[i] >> 16) - size / 2,
          (this.ys[i] >> 16) - size / 2,
          (this.xs[i] >> 16) + size / 2,
          (this.ys[i] >> 16) + size / 2);
      canvas.drawBitmap(this.frames[this.lives[i]], this.srcRect, this.dstRect, this.paint);
    }
    int markerSize = (int)(this.markerBitmap.getHeight() * (float) scale * scaleBase);
    this.paint.setAlpha(255);
    for (int i = 0; i < MAX_MARKERS; ++i) {
      if (this.markerTimers[i] == 0) {
        continue;
      }
      // The marker bitmap is a horizontal strip of square frames.
      this.srcRect.set(
          this.markerBitmap.getHeight() * 6 - this.markerBitmap.getHeight() * this.markerTimers[i],
          0,
          this.markerBitmap.getHeight() * 6 - this.markerBitmap.getHeight() * this.markerTimers[i]
              + this.markerBitmap.getHeight(),
          this.markerBitmap.getHeight());
      this.dstRect.set(
          this.markerXs[i] - markerSize / 2,
          this.markerYs[i] - markerSize / 2,
          this.markerXs[i] + markerSize / 2,
          this.markerYs[i] + markerSize / 2);
      canvas.drawBitmap(this.markerBitmap, this.srcRect, this.dstRect, this.paint);
    }
  }
}
