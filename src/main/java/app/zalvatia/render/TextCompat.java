/*
 * Creates a PrecomputedText parameter builder from a TextPaint and runs its build step;
 * PrecomputedText needs API level 28.
 */
package app.zalvatia.render;

import android.text.PrecomputedText;
import android.text.TextPaint;

public abstract class TextCompat {
	public static PrecomputedText.Params.Builder createParamsBuilder(TextPaint paint) {
		return new PrecomputedText.Params.Builder(paint);
	}

	public static void buildParams(PrecomputedText.Params.Builder builder) {
		builder.build();
	}
}
