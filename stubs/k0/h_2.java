// Stands in for Play services' per-thread dynamite state: a holds a version cursor kept open.
package k0;

import android.database.Cursor;

public final class h_2 {
    public Cursor a;
}
