// Stands in for Play services' object wrapper: wraps an object as a binder and c() unwraps it.
package j0;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public final class b extends Binder implements IInterface {
    public final Object a;

    public b(Object value) {
        this.a = value;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    public static Object c(Object wrapper) {
        // Anything other than this wrapper gives null here, unlike Play services' unwrap, which
        // does not simply return null for other binders.
        return wrapper instanceof b ? ((b) wrapper).a : null;
    }
}
