// Stands in for Play services' dynamite loader binder proxy; with no module every version answer is 0.
package k0;

import android.os.Parcel;
import android.os.RemoteException;

public final class i_2 {
    public Parcel zza() {
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken("com.google.android.gms.dynamite.IDynamiteLoader");
        return request;
    }

    /**
     * Nothing is sent: the request is recycled and the reply always holds 0, whatever the code.
     */
    public Parcel zzB(int code, Parcel request) throws RemoteException {
        request.recycle();
        Parcel reply = Parcel.obtain();
        reply.writeInt(0);
        reply.setDataPosition(0);
        return reply;
    }

    public j0.b e(j0.b context, boolean requestFlag, Long startTime) throws RemoteException {
        return new j0.b(null);
    }
}
