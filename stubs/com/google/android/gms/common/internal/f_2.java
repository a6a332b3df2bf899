// Stands in for a Play services internal source object; it only carries the context it was made for.
package com.google.android.gms.common.internal;

import android.content.Context;

public class f_2 {
    public final Context context;

    public f_2(Context context) {
        this.context = context;
    }
}
