// Stands in for a Play services internal marker interface; no member of it is called here.
package com.google.android.gms.common.internal;

public interface d_2 {
}
