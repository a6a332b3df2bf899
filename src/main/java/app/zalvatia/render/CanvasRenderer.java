/*
 * Draws rectangles, text and bitmaps onto one of several Android canvases, turning logical
 * coordinates into device pixels. Most draw methods multiply positions by scale, add
 * offsetX/offsetY (which setOffset has already multiplied by scale), and then multiply by
 * scaleFactor, which updateScale derives from the target canvas size. Anchor bits shift the box
 * before that transform. Every call reuses and overwrites paint, sourceRect and destRect, so no
 * draw can rely on values a previous call left in them. setCanvas switches the target and
 * recomputes both scaleFactor and whether bitmap filtering applies.
 */
package app.zalvatia.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public final class CanvasRenderer {
    /**
     * Possible draw targets. Identity with element 0 decides canvasIndex in setCanvas.
     */
    public final Canvas[] canvases;
    /**
     * Current draw target. Every draw method writes here, and setClipRect saves and restores its
     * state.
     */
    public Canvas canvas;
    public final Paint paint;
    public int offsetX;
    public int offsetY;
    /**
     * Shared scratch rectangles that each bitmap draw overwrites before use.
     */
    public final Rect destRect;
    public final Rect sourceRect;
    /**
     * Base text size in pixels. drawString multiplies it by scaleFactor only while drawing, while
     * the width helpers measure at this unmultiplied size.
     */
    public int textSize;
    public int color;
    /**
     * Set by each drawString call as ascent plus descent at the scaled size, and used there for
     * vertical anchoring.
     */
    public int textHeight;
    /**
     * Integer multiplier from logical units to canvas units. The constructor sets it to 2 and
     * nothing else changes it.
     */
    public int scale;
    public float scaleFactor;
    /**
     * Set by setCanvas. Bitmap filtering happens only when both this and filterEnabled are true.
     */
    public boolean needsFilter;
    public int canvasIndex;
    /**
     * These are the anchor bits the draw methods test. With none set, x/y is the top-left corner.
     * The center bits subtract half the width or height, and the right and bottom bits subtract
     * the full size. No draw method tests the left and top bits, so they keep that corner.
     */
    public final int anchorHCenter = 1;
    public final int anchorVCenter = 2;
    public final int anchorRight = 4;
    public final int anchorBottom = 8;
    public final int anchorLeft = 16;
    public final int anchorTop = 32;
    public boolean filterEnabled;
    /**
     * Scaled values recorded by setClipOrigin. setClipRect compares a request against them, with
     * clipRight and clipBottom holding a width and height rather than edges.
     */
    public int clipLeft;
    public int clipTop;
    public int clipRight;
    public int clipBottom;
    /**
     * True while a canvas.save from setClipRect has not yet been restored, so at most one clip
     * level is stacked.
     */
    public boolean clipSaved;

    public CanvasRenderer(Canvas[] canvasArray, int width, int height) {
        needsFilter = false;
        canvasIndex = 0;
        scale = 2;
        clipLeft = 0;
        clipTop = 0;
        clipRight = 0;
        clipBottom = 0;
        clipSaved = false;
        canvases = canvasArray;
        canvas = canvases[0];
        filterEnabled = true;
        paint = new Paint();
        paint.setAntiAlias(true);
        offsetX = 0;
        offsetY = 0;
        destRect = new Rect(0, 0, 0, 0);
        sourceRect = new Rect(0, 0, 0, 0);
        // The scaleFactor computed here is replaced by 1.0 just below, so it stays 1.0 until
        // setCanvas recomputes it.
        updateScale(width, height);
        scale = 2;
        scaleFactor = 1.0f;
    }

    public final void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    public final int getStringWidth(final String str) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize((float) textSize);
        return (int) paint.measureText(str);
    }

    public final int getTextWidth(final String str) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize((float) textSize);
        return (int) paint.measureText(str);
    }

    /**
     * Clamps to 0..255 and replaces only the top byte, keeping RGB. For example, color 0xFF336699
     * with alpha 128 becomes 0x80336699, and with alpha 300 stays 0xFF336699.
     */
    public final void setAlpha(final int alpha) {
        int a = alpha;
        if (a > 255) {
            a = 255;
        }
        if (a < 0) {
            a = 0;
        }
        color = (a << 24 | (color & 0xFFFFFF));
        paint.setColor(color);
    }

    /**
     * Unlike setAlpha, this forces RGB to white. Opacity 128 gives 0x80FFFFFF whatever the
     * previous color was.
     */
    public final void setOpacity(final int opacity) {
        int alpha = opacity;
        if (alpha > 255) {
            alpha = 255;
        }
        if (alpha < 0) {
            alpha = 0;
        }
        color = (alpha << 24 | 0xFFFFFF);
        paint.setColor(color);
    }

    /**
     * Each edge is scaled on its own. With scale 2, offsetX 10, scaleFactor 1.5, x=5 and w=20,
     * left is (10+10)*1.5=30 and right is (10+40+10)*1.5=90.
     */
    public final void fillRect(int x, int y, int w, int h) {
        int s = scale;
        paint.setStyle(android.graphics.Paint.Style.FILL);
        canvas.drawRect(new Rect((int) ((x * s + offsetX) * scaleFactor), (int) ((y * s + offsetY) * scaleFactor), (int) ((x * s + w * s + offsetX) * scaleFactor), (int) ((y * s + h * s + offsetY) * scaleFactor)), paint);
    }

    public final void drawRectFrame(int x, int y, int w, int h) {
        int s = scale;
        paint.setStyle(android.graphics.Paint.Style.STROKE);
        canvas.drawRect(new Rect((int) ((x * s + offsetX) * scaleFactor), (int) ((y * s + offsetY) * scaleFactor), (int) ((x * s + w * s + offsetX) * scaleFactor), (int) ((y * s + h * s + offsetY) * scaleFactor)), paint);
    }

    /**
     * Multiplies by scale only: offsets and scaleFactor are not applied. On API 26 and later, a
     * request matching the recorded clip values restores any outstanding save and clips nothing.
     */
    public final void setClipRect(final int x, final int y, final int w, final int h) {
        int s = scale;
        int cx = x * s;
        int cy = y * s;
        int cw = w * s;
        int ch = h * s;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if (clipLeft == cx && clipTop == cy && clipRight == cw && clipBottom == ch) {
                if (clipSaved) {
                    clipSaved = false;
                    canvas.restore();
                }
                return;
            }
            // Restoring before saving again drops the previous clip, so the new rectangle replaces
            // it instead of intersecting with it.
            if (clipSaved) {
                canvas.restore();
                canvas.save();
            } else {
                canvas.save();
                clipSaved = true;
            }
            canvas.clipRect(cx, cy, cw + cx, ch + cy);
        } else {
            // Older platforms still accept Region.Op.REPLACE, so the clip is replaced directly
            // without save/restore.
            canvas.clipRect(cx, cy, cx + cw, cy + ch, android.graphics.Region.Op.REPLACE);
        }
    }

    /**
     * Records a clip of x by y scaled units at 0,0. A later setClipRect with exactly those values
     * then removes clipping. Below API 26 it records nothing.
     */
    public final void setClipOrigin(int x, int y) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            clipLeft = 0;
            clipTop = 0;
            clipRight = x * scale;
            clipBottom = y * scale;
        }
    }

    /**
     * Only the position is multiplied by scale. The drawn size is the bitmap's own pixel size,
     * which drawBitmapAnchored then multiplies by scaleFactor.
     */
    public final void drawImage(final Bitmap image, final int x, final int y, final int anchor) {
        if (image == null) {
            return;
        }
        int s = scale;
        drawBitmapAnchored(image, x * s, y * s, image.getWidth(), image.getHeight(), anchor);
    }

    /**
     * Copies a fixed 20x20 square and adds only the offsets: no scale, no scaleFactor and no
     * paint.
     */
    public final void drawTile(final Bitmap image, final int src_x, final int src_y, final int dst_x, final int dst_y) {
        sourceRect.set(src_x, src_y, src_x + 20, src_y + 20);
        destRect.set(dst_x + offsetX, dst_y + offsetY, dst_x + 20 + offsetX, dst_y + 20 + offsetY);
        canvas.drawBitmap(image, sourceRect, destRect, null);
    }

    /**
     * Clamps the source to the bitmap's bounds. For example, a 100-wide bitmap with srcX 90 and
     * srcW 20 gives srcW 10. The destination has the clamped source size multiplied by
     * scaleFactor, and anchors shift by that size.
     */
    public final void drawBitmapRegion(final Bitmap bitmap, int srcX, int srcY, int srcW, int srcH, final int transformType, int dstX, int dstY, final int anchor) {
        int s = scale;
        int dx = dstX * s;
        int dy = dstY * s;
        if (srcX < 0) {
            srcX = 0;
        }
        if (srcX + srcW > bitmap.getWidth()) {
            srcW = bitmap.getWidth() - srcX;
        }
        if (srcY < 0) {
            srcY = 0;
        }
        if (srcY + srcH > bitmap.getHeight()) {
            srcH = bitmap.getHeight() - srcY;
        }
        sourceRect.set(srcX, srcY, srcW, srcH);
        if ((anchor & anchorHCenter) != 0) {
            dx -= srcW / 2;
        }
        if ((anchor & anchorVCenter) != 0) {
            dy -= srcH / 2;
        }
        if ((anchor & anchorBottom) != 0) {
            dy -= srcH;
        }
        if ((anchor & anchorRight) != 0) {
            dx -= srcW;
        }
        sourceRect.set(srcX, srcY, srcW + srcX, srcH + srcY);
        // Filtering stays on only for this one draw and is switched off again at the end.
        paint.setFilterBitmap(filterEnabled && needsFilter);
        switch (transformType) {
            // Mirrors horizontally by flipping the canvas x axis and negating the box. With dx 10,
            // srcW 30, no offset and scaleFactor 1, the box is -40..-10, which the flip maps back
            // to 10..40. The second scale call undoes the flip.
            case 1: {
                canvas.scale(-1.0f, 1.0f);
                destRect.set((int) ((-(srcW + dx + offsetX)) * scaleFactor), (int) ((dy + offsetY) * scaleFactor), (int) ((-(dx + offsetX)) * scaleFactor), (int) ((srcH + dy + offsetY) * scaleFactor));
                canvas.drawBitmap(bitmap, sourceRect, destRect, paint);
                canvas.scale(-1.0f, 1.0f);
                break;
            }
            case 2: {
                canvas.scale(1.0f, -1.0f);
                destRect.set((int) ((dx + offsetX) * scaleFactor), (int) ((-(srcH + dy + offsetY)) * scaleFactor), (int) ((srcW + dx + offsetX) * scaleFactor), (int) ((-(dy + offsetY)) * scaleFactor));
                canvas.drawBitmap(bitmap, sourceRect, destRect, paint);
                canvas.scale(1.0f, -1.0f);
                break;
            }
            // Types 4 and 3 both flip both axes, negating x and y the same way.
            case 4: {
                canvas.scale(-1.0f, -1.0f);
                destRect.set((int) ((-(srcW + dx + offsetX)) * scaleFactor), (int) ((-(srcH + dy + offsetY)) * scaleFactor), (int) ((-(dx + offsetX)) * scaleFactor), (int) ((-(dy + offsetY)) * scaleFactor));
                canvas.drawBitmap(bitmap, sourceRect, destRect, paint);
                canvas.scale(-1.0f, -1.0f);
                break;
            }
            case 3: {
                canvas.scale(-1.0f, -1.0f);
                destRect.set((int) ((-(srcW + dx + offsetX)) * scaleFactor), (int) ((-(srcH + dy + offsetY)) * scaleFactor), (int) ((-(dx + offsetX)) * scaleFactor), (int) ((-(dy + offsetY)) * scaleFactor));
                canvas.drawBitmap(bitmap, sourceRect, destRect, paint);
                canvas.scale(-1.0f, -1.0f);
                break;
            }
            default: {
                destRect.set((int) ((dx + offsetX) * scaleFactor), (int) ((dy + offsetY) * scaleFactor), (int) ((srcW + dx + offsetX) * scaleFactor), (int) ((srcH + dy + offsetY) * scaleFactor));
                canvas.drawBitmap(bitmap, sourceRect, destRect, paint);
                break;
            }
        }
        paint.setFilterBitmap(false);
    }

    /**
     * y is the top of the text, so the ascent is added to reach the baseline. For example, with
     * ascent -30, descent 8 and y=10 at scale 2, textHeight is 38 and dy is 50, or 31 with the
     * vertical-center bit. Horizontal anchors use Paint.Align, which is reset to LEFT afterward
     * along with the text size.
     */
    public final void drawString(final int x, int y, final int anchor, final String str) {
        int s = scale;
        int dx = x * s;
        paint.setStyle(android.graphics.Paint.Style.FILL);
        paint.setTextSize((float) (int) (textSize * scaleFactor));
        textHeight = (-(int) paint.ascent() + (int) paint.descent());
        int dy = y * s + -(int) paint.ascent();
        if ((anchor & anchorVCenter) != 0) {
            dy -= textHeight / 2;
        }
        if ((anchor & anchorBottom) != 0) {
            dy -= textHeight;
        }
        if ((anchor & anchorHCenter) != 0) {
            paint.setTextAlign(android.graphics.Paint.Align.CENTER);
        }
        if ((anchor & anchorRight) != 0) {
            paint.setTextAlign(android.graphics.Paint.Align.RIGHT);
        }
        canvas.drawText(str, (int) ((dx + offsetX) * scaleFactor), (int) ((dy + offsetY) * scaleFactor), paint);
        paint.setTextSize((float) textSize);
        paint.setTextAlign(android.graphics.Paint.Align.LEFT);
    }

    /**
     * x and y are already in scaled units, and w by h is the destination box before scaleFactor.
     * The whole bitmap is stretched into that box.
     */
    public final void drawBitmapAnchored(final Bitmap image, final int x, final int y, int w, int h, final int anchor) {
        if (image == null) {
            return;
        }
        int dx = x;
        int dy = y;
        if ((anchor & anchorHCenter) != 0) {
            dx -= w / 2;
        }
        if ((anchor & anchorVCenter) != 0) {
            dy -= h / 2;
        }
        if ((anchor & anchorBottom) != 0) {
            dy -= h;
        }
        if ((anchor & anchorRight) != 0) {
            dx -= w;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        sourceRect.set(0, 0, width, height);
        destRect.set((int) ((dx + offsetX) * scaleFactor), (int) ((dy + offsetY) * scaleFactor), (int) ((w + dx + offsetX) * scaleFactor), (int) ((h + dy + offsetY) * scaleFactor));
        paint.setFilterBitmap(filterEnabled && needsFilter);
        canvas.drawBitmap(image, sourceRect, destRect, paint);
        paint.setFilterBitmap(false);
    }

    /**
     * Passes x and y through unscaled. drawRegion applies neither scale nor scaleFactor, so these
     * are canvas units plus offsets.
     */
    public final void drawBitmapFull(Bitmap image, int x, int y, int anchor) {
        int w = image.getWidth();
        int h = image.getHeight();
        drawRegion(image, x, y, w, h, 0, 0, 0, w, h, anchor);
    }

    /**
     * The destination is the source size and position multiplied by scale, with no anchor.
     */
    public final void drawBitmapScaled(Bitmap image, int srcX, int srcY, int srcW, int srcH, int transformType, int dstX, int dstY) {
        int s = scale;
        drawRegion(image, dstX * s, dstY * s, srcW * s, srcH * s, transformType, srcX, srcY, srcW, srcH, 0);
    }

    /**
     * Only the offsets are added: no scale, no scaleFactor, and the paint's current filter setting
     * is left as it is. Type 1 mirrors x, types 2 and 4 mirror y, and type 3 and any other value
     * draw without a flip.
     */
    public final void drawRegion(Bitmap image, int dstX, int dstY, final int dstW, final int dstH, final int transformType, final int srcX, final int srcY, final int srcW, final int srcH, final int anchor) {
        if (image == null) {
            return;
        }
        int dx = dstX;
        int dy = dstY;
        sourceRect.set(srcX, srcY, srcW + srcX, srcH + srcY);
        if ((anchor & anchorHCenter) != 0) {
            dx -= dstW / 2;
        }
        if ((anchor & anchorVCenter) != 0) {
            dy -= dstH / 2;
        }
        if ((anchor & anchorBottom) != 0) {
            dy -= dstH;
        }
        if ((anchor & anchorRight) != 0) {
            dx -= dstW;
        }
        switch (transformType) {
            case 1: {
                canvas.scale(-1.0f, 1.0f);
                destRect.set(-(dstW + dx + offsetX), dy + offsetY, -(dx + offsetX), dstH + dy + offsetY);
                canvas.drawBitmap(image, sourceRect, destRect, paint);
                canvas.scale(-1.0f, 1.0f);
                break;
            }
            case 2: {
                canvas.scale(1.0f, -1.0f);
                destRect.set(dx + offsetX, -(dstH + dy + offsetY), dstW + dx + offsetX, -(dy + offsetY));
                canvas.drawBitmap(image, sourceRect, destRect, paint);
                canvas.scale(1.0f, -1.0f);
                break;
            }
            case 4: {
                canvas.scale(1.0f, -1.0f);
                destRect.set(dx + offsetX, -(dstH + dy + offsetY), dstW + dx + offsetX, -(dy + offsetY));
                canvas.drawBitmap(image, sourceRect, destRect, paint);
                canvas.scale(1.0f, -1.0f);
                break;
            }
            case 3: {
                int right = dstW + dx;
                int bottom = dstH + dy;
                destRect.set(-(right + offsetX), dy + offsetY, -(offsetX + dx), offsetY + bottom);
                destRect.set(dx + offsetX, -(bottom + offsetY), offsetX + right, -(offsetY + dy));
                destRect.set(dx + offsetX, dy + offsetY, right + offsetX, bottom + offsetY);
                canvas.drawBitmap(image, sourceRect, destRect, paint);
                break;
            }
            default: {
                destRect.set(dx + offsetX, dy + offsetY, dstW + dx + offsetX, dstH + dy + offsetY);
                canvas.drawBitmap(image, sourceRect, destRect, paint);
                break;
            }
        }
    }

    /**
     * Fills a fixed 158 by 76 unit box at alpha 122. setAlpha changes only the paint, so the color
     * field keeps its alpha, and the paint's alpha is forced back to 255 afterward.
     */
    public final void fillOverlay(int x, int y) {
        int s = scale;
        paint.setAlpha(122);
        paint.setStyle(android.graphics.Paint.Style.FILL);
        canvas.drawRect(new Rect((int) ((x * s + offsetX) * scaleFactor), (int) ((y * s + offsetY) * scaleFactor), (int) ((x * s + 158 * s + offsetX) * scaleFactor), (int) ((y * s + 76 * s + offsetY) * scaleFactor)), paint);
        paint.setAlpha(255);
    }

    public final void drawImageAlpha(final Bitmap image, final int x, final int y, final int alpha) {
        if (image == null) {
            return;
        }
        int s = scale;
        Paint paint = this.paint;
        // Sets the paint alpha without clamping, and restores it to 255 afterward rather than to
        // its earlier value.
        paint.setAlpha(alpha);
        drawBitmapAnchored(image, x * s, y * s, image.getWidth(), image.getHeight(), 0);
        paint.setAlpha(255);
    }

    public final void setOffset(int dx, int dy) {
        int s = scale;
        offsetX = dx * s;
        offsetY = dy * s;
    }

    /**
     * For example, r=255, g=128, b=0 gives 0xFFFF8000. Components are not masked, so a value above
     * 255 spills into the next higher byte.
     */
    public final void setRgb(final int r, final int g, final int b) {
        setColor(0xFF000000 | (r << 16) | (g << 8) | b);
    }

    public final void setScaledTextSize(final int size) {
        textSize = size * scale;
    }

    /**
     * canvasIndex is 0 only when the canvas is the same object as canvases[0]. Filtering is off
     * only for a canvas of exactly 1136 by 640.
     */
    public final void setCanvas(Canvas canvasObj) {
        canvasIndex = 1;
        if (canvasObj == canvases[0]) {
            canvasIndex = 0;
        }
        canvas = canvasObj;
        updateScale(canvasObj.getWidth(), canvasObj.getHeight());
        needsFilter = true;
        if (canvasObj.getWidth() == 1136 && canvasObj.getHeight() == 640) {
            needsFilter = false;
        }
    }

    public final void setTextSize(int size) {
        textSize = size;
    }

    /**
     * Compares integer percentages and fits the tighter axis. For 1920x1080, 169 > 168, so
     * scaleFactor is 1080/640 = 1.6875. For 2272x1280, both values are 200, so it is 2272/1136 =
     * 2.0.
     */
    public final void updateScale(int width, int height) {
        int w = width;
        int h = height;
        if (100 * w / 1136 >  100 * h / 640) {
            this.scaleFactor = (float) h / (float)640;
        } else {
            this.scaleFactor = (float) w / 1136;
        }
    }

    /**
     * Draws up to four A+B pairs at columns 154 and 312 units with the given rows. B sits 57 units
     * to the right of A, each bitmap keeps its own size, and only pairs whose flag is true are
     * drawn.
     */
    public final void drawDualBitmaps(final Bitmap imageA, final Bitmap imageB, int y1, final boolean drawFirst,
                          int y2, final boolean drawSecond, int y3,
                          final boolean drawThird, int y4, final boolean drawFourth) {
        if (imageA == null || imageB == null) {
            return;
        }
        int drawW = imageA.getWidth();
        int drawH = imageA.getHeight();
        int s = scale;
        int[][] positions = {{154 * s, y1 * s}, {312 * s, y2 * s}, {154 * s, y3 * s}, {312 * s, y4 * s}};
        boolean[] shown = {drawFirst, drawSecond, drawThird, drawFourth};
        paint.setFilterBitmap(filterEnabled && needsFilter);
        for (int i = 0; i < 4; i += 1) {
            if (shown[i]) {
                int w = drawW;
                int h = drawH;
                sourceRect.set(0, 0, w, h);
                int dx = positions[i][0];
                int dy = positions[i][1];
                destRect.set((int) ((dx + offsetX) * scaleFactor), (int) ((dy + offsetY) * scaleFactor), (int) ((w + dx + offsetX) * scaleFactor), (int) ((h + dy + offsetY) * scaleFactor));
                canvas.drawBitmap(imageA, sourceRect, destRect, paint);
                w = imageB.getWidth();
                h = imageB.getHeight();
                dx = positions[i][0] + 57 * s;
                dy = positions[i][1];
                sourceRect.set(0, 0, w, h);
                destRect.set((int) ((dx + offsetX) * scaleFactor), (int) ((dy + offsetY) * scaleFactor), (int) ((w + dx + offsetX) * scaleFactor), (int) ((h + dy + offsetY) * scaleFactor));
                canvas.drawBitmap(imageB, sourceRect, destRect, paint);
            }
        }
        paint.setFilterBitmap(false);
    }
}
