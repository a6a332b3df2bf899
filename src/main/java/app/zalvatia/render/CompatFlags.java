/*
 * Static helpers that build PackageManager query flags for plain application info, metadata and
 * signing certificates, and register a back callback at overlay priority. The flag classes and
 * back dispatcher exist only from API level 33, so callers must gate these calls on the SDK
 * version.
 */
package app.zalvatia.render;

import android.content.pm.PackageManager;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class CompatFlags {
	public static PackageManager.ApplicationInfoFlags defaultApplicationFlags() {
		return PackageManager.ApplicationInfoFlags.of(0L);
	}

	public static PackageManager.PackageInfoFlags metaDataFlags() {
		return PackageManager.PackageInfoFlags.of(PackageManager.GET_META_DATA);
	}

	public static PackageManager.PackageInfoFlags signingInfoFlags() {
		return PackageManager.PackageInfoFlags.of(PackageManager.GET_SIGNING_CERTIFICATES);
	}

	public static void registerBackCallback(
			OnBackInvokedDispatcher dispatcher,
			OnBackInvokedCallback callback) {
		dispatcher.registerOnBackInvokedCallback(
				OnBackInvokedDispatcher.PRIORITY_OVERLAY,
				callback);
	}
}
