/*
 * Parcelable that carries a flag, a binder converted to RemoteInterface, and a second raw binder,
 * stored under field ids 1, 2 and 3. The first binder is converted to an interface once, at
 * construction, and turned back into a binder with asBinder() when written. The second is kept raw
 * and passed to x40.G5 on each getSecondaryRemoteInterface call. ParcelableInterfaceBindersCreator
 * reads the same ids back.
 */
package app.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.x40;
import com.google.android.gms.internal.ads.y40;

import binder.RemoteInterface;
import binder.RemoteInterfaceStub;
import parcel.ParcelWriter;
import parcel.ParcelableBase;

@Deprecated
public final class ParcelableInterfaceBinders extends ParcelableBase {
    public static final Parcelable.Creator<ParcelableInterfaceBinders> CREATOR = new ParcelableInterfaceBindersCreator();
    private final boolean flag;
    private final RemoteInterface interfaceBinder;
    private final IBinder secondaryBinder;

    ParcelableInterfaceBinders(boolean flag, IBinder interfaceBinder, IBinder secondaryBinder) {
        this.flag = flag;
        // Converting here lets getInterface() return the interface directly. A null binder stays
        // null.
        this.interfaceBinder = interfaceBinder != null ? RemoteInterfaceStub.asInterface(interfaceBinder) : null;
        this.secondaryBinder = secondaryBinder;
    }

    public final RemoteInterface getInterface() {
        return interfaceBinder;
    }

    public final y40 getSecondaryRemoteInterface() {
        return secondaryBinder == null ? null : x40.G5(secondaryBinder);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeBoolean(parcel, 1, flag);
        // Writes the binder behind the interface, or null when there is none, so the reader's
        // field 2 receives a binder again.
        IInterface remote = interfaceBinder;
        ParcelWriter.writeBinder(parcel, 2, remote == null ? null : remote.asBinder(), false);
        ParcelWriter.writeBinder(parcel, 3, secondaryBinder, false);
        ParcelWriter.finishHeader(parcel, header);
    }

    public final boolean isFlag() {
        return flag;
    }
}
