/*
 * Holds five slots as parallel arrays indexed by slot number, with static helpers for big-endian
 * byte packing, number padding, substring replacement and RGB_565 bitmap decoding. The constructor
 * sets every slot id to -1 and delay to 1 and clears the flag arrays. resetSlotFlags clears only
 * the active and done flags.
 */
package app.zalvatia.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class SlotTable {
    public final int[] slotIds;
    public final boolean[] slotLoaded;
    public final boolean[] slotActive;
    public final long[] slotDelays;
    public final long[] slotTimes;
    public final int[] slotFrames;
    public final int[] slotStates;
    public final int[] slotRows;
    public final int[] slotCols;
    public final int[] slotX;
    public final int[] slotY;
    public final int[] slotWidth;
    public final int[] slotHeight;
    public final boolean[] slotFlipped;
    public final boolean[] slotLooping;
    public final boolean[] slotPaused;
    public final boolean[] slotDone;
    public final boolean[] slotVisible;
    public final boolean[] slotSolid;
    public final boolean[] slotHidden;
    public final boolean[] slotEnabled;
    public int cursor;
    public boolean changed;
    public final int[] slotCounts;
    public final long[] slotOffsets;

    public SlotTable() {
        int i = 5;
        slotIds              = new int[i];
        slotLoaded           = new boolean[i];
        slotActive           = new boolean[i];
        slotDelays           = new long[i];
        slotTimes            = new long[i];
        slotFrames           = new int[i];
        slotStates           = new int[i];
        slotRows             = new int[i];
        slotCols             = new int[i];
        slotX                = new int[i];
        slotY                = new int[i];
        slotWidth            = new int[i];
        slotHeight           = new int[i];
        slotFlipped          = new boolean[i];
        slotLooping          = new boolean[i];
        slotPaused           = new boolean[i];
        slotDone             = new boolean[i];
        slotVisible          = new boolean[i];
        slotSolid            = new boolean[i];
        slotHidden           = new boolean[i];
        slotEnabled          = new boolean[i];
        cursor               = 0;
        slotCounts           = new int[i];
        slotOffsets          = new long[i];
        for (i = 0; i < 5; ++i) {
            slotIds[i] = -1;
            slotDelays[i] = 1L;
            slotVisible[i] = false;
            slotSolid[i] = false;
            slotHidden[i] = false;
            slotEnabled[i] = false;
            slotCounts[i] = 0;
        }
    }

    /**
     * Reads n bytes, most significant first. The & 0xFF mask keeps each byte in 0..255. For
     * example, 0x01,0x02 with n=2 gives 258. With n above 4, the earliest bytes are shifted out of
     * the int.
     */
    public static int readIntBigEndian(byte[] data, int offset, int n) {
        int result = 0;
        for (int i = 0; i < n; ++i) {
            result = (result << 8) + Math.abs(data[offset + i] & 0xFF);
        }
        return result;
    }

    /**
     * The inverse of readIntBigEndian. 258 with n=2 writes 0x01,0x02, and any bytes of value above
     * n are dropped.
     */
    public static void writeIntBigEndian(int value, byte[] data, int offset, int n) {
        for (int i = 0; i < n; ++i) {
            data[offset + i] = (byte)((value >> (n - 1 - i) * 8) & 0xFF);
        }
    }

    /**
     * Left-pads with spaces, so 42 at width 5 gives "   42". A longer number is returned
     * unchanged, without truncation.
     */
    public static String formatPadded(int num, int width) {
        String s = "" + num;
        int pad = width - s.length();
        for (int i = 0; i < pad; ++i) {
            s = " " + s;
        }
        return s;
    }

    public static String appendMarker(String s) {
        return s + "\uff2020";
    }

    /**
     * Left-pads with zeros, so 7 at width 3 gives "007".
     */
    public static String formatZeroPadded(int num, int width) {
        String s = "" + num;
        int pad = width - s.length();
        for (int i = 0; i < pad; ++i) {
            s = "0" + s;
        }
        return s;
    }

    /**
     * RGB_565 stores no alpha channel and uses 2 bytes per pixel. BitmapFactory returns null when
     * the bytes cannot be decoded.
     */
    public static Bitmap decodeBitmapRgb565(byte[] data, int offset, int length) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeByteArray(data, offset, length, opts);
    }

    /**
     * Each pass rescans from the start, so text inserted by "to" is searched again. For example,
     * ("a-b-c", "-", "+") gives "a+b+c".
     */
    public static String replaceAll(String s, String from, String to) {
        int idx;
        while ((idx = s.indexOf(from)) >= 0) {
            s = s.substring(0, idx) + to + s.substring(idx + from.length());
        }
        return s;
    }

    /**
     * Leaves ids, timing and every other per-slot field as they are.
     */
    public final void resetSlotFlags() {
        for (int i = 0; i < 5; ++i) {
            slotActive[i] = false;
            slotDone[i] = false;
        }
    }
}
