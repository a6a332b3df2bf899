/*
 * Decides which activation screen to open from a static status code and starts it from the stored
 * application context, but first honors a skip signal from a debug content provider signed with
 * the same certificate. All state is static and shared: appContext and initialized must be set
 * before launchActivation reaches a launch, and activationStarted alternates between launches when
 * status is 5. The class is also a singleton implementing three interfaces. It supplies an
 * elapsed-realtime clock, probes the Google Play services Dynamite loader for a module version
 * while caching which loading path works, and builds a per-priority configuration map.
 */
package app.activation;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;

import com.google.android.gms.common.internal.f_2;
import com.google.android.gms.common.internal.t_2;
import com.google.android.gms.dynamite.DynamiteModule$DynamiteLoaderClassLoader;
import com.google.android.gms.internal.common.zzc;

import game.kemco.activation.GActivation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import k0.g_2;
import k0.h_2;
import k0.i_2;

public final class ActivationManager implements V.b, b0.a_2, com.google.android.gms.common.internal.d_2 {
    /**
     * Created lazily by getInstance and shared by every caller.
     */
    public static ActivationManager instance;
    /**
     * Used to read the package name, resolve and query providers and start activities; while it is
     * null, isSkipRequested reports false.
     */
    public static Context appContext;
    public static Context cachedContext;
    /**
     * Must be true before launchActivation reaches a launch, otherwise it throws
     * IllegalStateException.
     */
    public static boolean initialized;
    /**
     * Toggle used only for status 5: false opens GActivation and sets it to true, and true opens
     * ActivationChecker and resets it to false.
     */
    public static boolean activationStarted;
    /**
     * Replaced with a fresh empty list on every activity launch.
     */
    public static ArrayList pendingList;
    /**
     * Selects the screen: 4 never launches, 2 opens the checker, 1 opens GActivation, 3 depends on
     * a fixed substring in the package name, and 5 alternates; any other value launches nothing.
     */
    public static int status;
    public static ActivationManager activeInstance;

    public ActivationManager(f_2 source) {
    }

    public ActivationManager() {
    }

    /**
     * Synchronized on the class so that concurrent first calls still create one instance; the
     * instance holds no state because every flag is static.
     */
    public static synchronized ActivationManager getInstance() {
        if (instance == null) {
            instance = new ActivationManager();
        }
        return instance;
    }

    // Opens the activation screen that fits the configured status, unless the debug provider asks to skip it.
    public static void launchActivation() {
        // The skip check and the status 4 check run before the initialization check, so these
        // cases return quietly even when the class is uninitialized.
        if (isSkipRequested() || status == 4) {
            return;
        }
        if (!initialized) {
            throw new IllegalStateException("Initialize this class with init method.");
        }
        String strPackageName = appContext.getPackageName();
        // Opens ActivationChecker when status is 2, when status is 3 and the package name contains
        // the substring, or when status is 5 after a GActivation launch. Example: status 5 with
        // activationStarted false skips this branch, opens GActivation below and sets the flag, so
        // the next call lands here and clears it.
        if ((status != 2 && (status != 3 || !strPackageName.contains("teikoku"))) && (status != 5 || !activationStarted)) {
            // Covers status 1, status 3 without the substring, and status 5 not yet started;
            // anything else, for example status 0, returns without launching.
            if (status != 1 && (status != 3 || strPackageName.contains("teikoku")) && (status != 5 || activationStarted)) {
                return;
            }
            pendingList = new ArrayList();
            activationStarted = true;
            Intent intent = new Intent(appContext, (Class<?>) GActivation.class);
            // 1073741824 is FLAG_ACTIVITY_NO_HISTORY and 268435456 is FLAG_ACTIVITY_NEW_TASK,
            // which Android requires when an activity is started from a non-Activity context.
            intent.setFlags(1073741824);
            intent.setFlags(268435456);
            appContext.startActivity(intent);
            return;
        }
        pendingList = new ArrayList();
        activationStarted = false;
        Intent intent2 = new Intent(appContext, (Class<?>) ActivationChecker.class);
        intent2.putExtra("ACTIVATION", "GO");
        intent2.setFlags(1073741824);
        intent2.setFlags(268435456);
        appContext.startActivity(intent2);
    }

    // True when the debug content provider, signed with the same certificate as this app, reports the skip keyword.
    public static boolean isSkipRequested() {
        if (appContext == null) {
            return false;
        }
        ContentResolver cr = appContext.getContentResolver();
        Uri uri = Uri.parse("content://kemcodebug.game.providers/status");
        try {
            PackageManager pm = appContext.getPackageManager();
            // Returns null when no installed package owns that authority, and the method then
            // reports false.
            ProviderInfo providerInfo = pm.resolveContentProvider(uri.getAuthority(), 0);
            // The provider's package must share this app's signing certificate, so a provider from
            // another signer cannot trigger the skip.
            if (providerInfo == null
                    || pm.checkSignatures(appContext.getPackageName(), providerInfo.packageName) != PackageManager.SIGNATURE_MATCH) {
                return false;
            }
            Cursor cur = cr.query(uri, null, null, null, null);
            if (cur != null) {
                try {
                    cur.getCount();
                    // Only the first row is read; a cursor with no rows falls through, is closed
                    // below and yields false.
                    if (cur.moveToFirst()) {
                        int columnIndex = cur.getColumnIndex("keyword");
                        String msg = "";
                        // A missing keyword column leaves msg empty, and an empty msg never equals
                        // the skip keyword.
                        if (columnIndex != -1) {
                            msg = cur.getString(columnIndex);
                        }
                        boolean matches = msg.equals("debugDataShare.KemcoSkip");
                        cur.close();
                        return matches;
                    }
                } catch (Throwable error) {
                    // Closes the cursor before rethrowing and attaches any close failure as
                    // suppressed, so the first error is kept; the outer catch turns an Exception
                    // into false.
                    try {
                        cur.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                    throw error;
                }
            }
            if (cur != null) {
                cur.close();
            }
            return false;
        } catch (Exception e) {
            e.getMessage();
            return false;
        }
    }

    @Override
    public long b() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Returns a Dynamite module version, or 0 when none is obtained. The first completed probe
     * decides, under the k0.d_2 class lock, whether to load through a class loader held in the
     * sClassLoader static field, and it caches that choice in k0.d_2.c so later calls skip
     * straight to the version query.
     */
    public int loadDynamiteVersion(Context context, boolean requestFlag) {
        Boolean useDynamiteLoader;
        int version = 0;
        Cursor cursor = null;
        synchronized (k0.d_2.class) {
            useDynamiteLoader = k0.d_2.c;
            if (useDynamiteLoader == null) {
                try {
                    // Reflection reads sClassLoader from the loader class as seen by the app's own
                    // class loader; a missing class or field makes the catch below choose FALSE.
                    Field declaredField = context.getApplicationContext().getClassLoader()
                            .loadClass(DynamiteModule$DynamiteLoaderClassLoader.class.getName())
                            .getDeclaredField("sClassLoader");
                    synchronized (declaredField.getDeclaringClass()) {
                        ClassLoader classLoader = (ClassLoader) declaredField.get(null);
                        // The system class loader is the marker stored after an earlier failure
                        // and means the custom loader path is not used.
                        if (classLoader == ClassLoader.getSystemClassLoader()) {
                            useDynamiteLoader = Boolean.FALSE;
                        } else if (classLoader != null) {
                            try {
                                k0.d_2.c(classLoader);
                            } catch (k0.b e) {
                                // the installed loader is used either way
                            }
                            useDynamiteLoader = Boolean.TRUE;
                        } else {
                            // Returns 0 without caching a decision when k0.d_2.d rejects the
                            // context, so the next call probes again.
                            if (!k0.d_2.d(context)) {
                                return 0;
                            }
                            if (!k0.d_2.e && !Boolean.TRUE.equals(null)) {
                                try {
                                    // Passing true asks k0.d_2.b for a local version and leaves
                                    // the module path in k0.d_2.d; with no path, that version is
                                    // returned and no decision is cached.
                                    int localVersion = k0.d_2.b(context, requestFlag, true);
                                    String path = k0.d_2.d;
                                    if (path == null || path.isEmpty()) {
                                        return localVersion;
                                    }
                                    // Prefers a loader from k0.f_2.y(); otherwise it builds one
                                    // over the module path with the system loader as parent,
                                    // through k0.a_2 on API 29 and above and through g_2 below
                                    // that.
                                    ClassLoader moduleLoader = k0.f_2.y();
                                    if (moduleLoader == null) {
                                        if (Build.VERSION.SDK_INT >= 29) {
                                            k0.a_2.b();
                                            String loaderPath = k0.d_2.d;
                                            t_2.b(loaderPath);
                                            moduleLoader = k0.a_2.a(ClassLoader.getSystemClassLoader(), loaderPath);
                                        } else {
                                            String loaderPath = k0.d_2.d;
                                            t_2.b(loaderPath);
                                            ClassLoader systemClassLoader = ClassLoader.getSystemClassLoader();
                                            moduleLoader = new g_2(loaderPath, systemClassLoader);
                                        }
                                    }
                                    // Installs the loader, publishes it in sClassLoader for later
                                    // calls and caches TRUE before returning the local version.
                                    k0.d_2.c(moduleLoader);
                                    declaredField.set(null, moduleLoader);
                                    k0.d_2.c = Boolean.TRUE;
                                    return localVersion;
                                } catch (k0.b e2) {
                                    // On failure, the system loader is stored as a marker so that
                                    // later probes take the FALSE branch at once.
                                    declaredField.set(null, ClassLoader.getSystemClassLoader());
                                    useDynamiteLoader = Boolean.FALSE;
                                }
                            } else {
                                declaredField.set(null, ClassLoader.getSystemClassLoader());
                                useDynamiteLoader = Boolean.FALSE;
                            }
                        }
                    }
                } catch (ClassNotFoundException | IllegalAccessException | NoSuchFieldException e3) {
                    e3.toString();
                    useDynamiteLoader = Boolean.FALSE;
                }
                // Cached only after a completed probe, so that every later call skips the
                // reflection.
                k0.d_2.c = useDynamiteLoader;
            }
        }
        if (useDynamiteLoader) {
            try {
                version = k0.d_2.b(context, requestFlag, false);
            } catch (k0.b e4) {
                // A k0.b failure leaves version at 0.
                e4.getMessage();
            }
        } else {
            i_2 dynamiteLoader = k0.d_2.e(context);
            if (dynamiteLoader != null) {
                Cursor result = null;
                try {
                    // Transaction 6 returns the remote API version, which picks one of three ways
                    // to query.
                    Parcel apiReply = dynamiteLoader.zzB(6, dynamiteLoader.zza());
                    int apiVersion = apiReply.readInt();
                    apiReply.recycle();
                    if (apiVersion < 3) {
                        // API 2 uses transaction 5 and lower versions use transaction 3; both send
                        // the context wrapper, the module name and the flag as 1 or 0, then read
                        // one int from the reply.
                        if (apiVersion == 2) {
                            Parcel request = dynamiteLoader.zza();
                            zzc.zze(request, new j0.b(context));
                            request.writeString("com.google.android.gms.providerinstaller.dynamite");
                            request.writeInt(requestFlag ? 1 : 0);
                            Parcel reply = dynamiteLoader.zzB(5, request);
                            int moduleVersion = reply.readInt();
                            reply.recycle();
                            return moduleVersion;
                        }
                        Parcel request2 = dynamiteLoader.zza();
                        zzc.zze(request2, new j0.b(context));
                        request2.writeString("com.google.android.gms.providerinstaller.dynamite");
                        request2.writeInt(requestFlag ? 1 : 0);
                        Parcel reply2 = dynamiteLoader.zzB(3, request2);
                        int moduleVersion2 = reply2.readInt();
                        reply2.recycle();
                        return moduleVersion2;
                    }
                    // For API 3 and above, a cursor already kept in the h_2 state answers from its
                    // first column without a remote call.
                    h_2 state = (h_2) k0.d_2.h.get();
                    Cursor cached = (state == null || state.a == null) ? null : state.a;
                    if (cached != null) {
                        return cached.getInt(0);
                    }
                    // The call sends the context wrapper, the flag and a Long from k0.d_2.i, and
                    // the result is unwrapped into a Cursor.
                    result = (Cursor) j0.b.c(dynamiteLoader.e(new j0.b(context), requestFlag, (Long) k0.d_2.i.get()));
                    if (result != null && result.moveToFirst()) {
                        version = result.getInt(0);
                        // A positive version goes into the state's empty slot, which then owns the
                        // open cursor; otherwise, for example version 0 or a slot that is already
                        // filled, the cursor is closed here.
                        if (version > 0) {
                            h_2 state2 = (h_2) k0.d_2.h.get();
                            boolean stored = state2 != null && state2.a == null;
                            if (stored) {
                                state2.a = result;
                            } else {
                                cursor = result;
                            }
                        } else {
                            cursor = result;
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        return version;
                    }
                    // With no row, the cursor is closed and version stays 0.
                    if (result != null) {
                        result.close();
                    }
                } catch (RemoteException re) {
                    // A remote failure closes the cursor and falls through to return 0.
                    re.getMessage();
                    if (result != null) {
                        result.close();
                    }
                } catch (Throwable th) {
                    // Any other failure closes the cursor and is rethrown to the caller.
                    if (result != null) {
                        result.close();
                    }
                    throw th;
                }
            }
        }
        return version;
    }

    @Override
    public Object n() {
        d0.h_2 clock = new d0.h_2();
        HashMap map = new HashMap();
        Q.c_2 defaultPriority = Q.c_2.DEFAULT;
        Set noFlags = Collections.emptySet();
        if (noFlags == null) {
            throw new NullPointerException("Null flags");
        }
        // 30000 ms is 30 seconds and 86400000 ms is 24 hours; the flag set is empty.
        map.put(defaultPriority, new Y.b(30000L, 86400000L, noFlags));
        Q.c_2 highestPriority = Q.c_2.HIGHEST;
        if (noFlags == null) {
            throw new NullPointerException("Null flags");
        }
        // HIGHEST uses 1000 ms, one second, with the same 24-hour value.
        map.put(highestPriority, new Y.b(1000L, 86400000L, noFlags));
        Q.c_2 veryLowPriority = Q.c_2.VERY_LOW;
        if (noFlags == null) {
            throw new NullPointerException("Null flags");
        }
        Y.e idleFlag = Y.e.DEVICE_IDLE;
        Set idleFlags = Collections.unmodifiableSet(new HashSet(Arrays.asList(idleFlag)));
        if (idleFlags == null) {
            throw new NullPointerException("Null flags");
        }
        // VERY_LOW uses 24 hours for both values and carries only the DEVICE_IDLE flag, in an
        // unmodifiable set.
        map.put(veryLowPriority, new Y.b(86400000L, 86400000L, idleFlags));
        // Throws if Q.c_2 declares more priorities than the three configured here, so adding a
        // priority also needs a map entry.
        if (map.keySet().size() < Q.c_2.values().length) {
            throw new IllegalStateException("Not all priorities have been configured");
        }
        new HashMap();
        return new Y.a_2(clock, map);
    }

}
