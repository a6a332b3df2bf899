package widget.scroll;

import com.google.android.gms.internal.play_billing.zzby;

import app.zalvatia.render.SlotTable;

public abstract class MathUtils {
    public static int computeSize(int v, int o, int l) {
        return zzby.zzw(v) + o + l;
    }

    public static int scaleAndAdd(int value, int divisor, int multiplier, int offset) {
        // Divides before multiplying: 7/2 × 3 + 1 = 10. A divisor of 0 throws ArithmeticException.
        return (value / divisor) * multiplier + offset;
    }

    public static int writeRaw(SlotTable table, int values, byte[] buffer, int offset, int length, int o, int l) {
        // Throws NullPointerException if table is null.
        table.getClass();
        SlotTable.writeIntBigEndian(values, buffer, offset, length);
        // Returns o + l no matter what was written.
        return o + l;
    }

    public static int scaleDivideAdd(int value, int multiplier, int divisor, int offset) {
        // Multiplies before dividing: 7 × 2 / 3 + 1 = 5. A large value × multiplier can overflow int.
        return (value * multiplier / divisor) + offset;
    }

    public static String appendInt(int value, String prefix) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(value);
        return builder.toString();
    }

    public static String appendIntAndString(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendTwoStrings(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }
}
