/*
 * Parcelable holding a boolean flag and an optional binder. It writes one headered record that
 * uses field id 1 for the flag and field id 2 for the binder, and ParcelableFlagBinderCreator
 * reads those same ids back.
 */
package app.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.x40;
import com.google.android.gms.internal.ads.y40;

import parcel.ParcelWriter;
import parcel.ParcelableBase;

public final class ParcelableFlagBinder extends ParcelableBase {
    public static final Parcelable.Creator<ParcelableFlagBinder> CREATOR = new ParcelableFlagBinderCreator();
    private final boolean flag;
    private final IBinder binder;

    ParcelableFlagBinder(boolean flag, IBinder binder) {
        this.flag = flag;
        this.binder = binder;
    }

    public boolean getFlag() {
        return flag;
    }

    /**
     * Returns null when no binder was received. Otherwise it passes the binder to x40.G5 on every
     * call and keeps no wrapped result.
     */
    public final y40 getRemoteInterface() {
        return binder == null ? null : x40.G5(binder);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // finishHeader must receive the value beginHeader returned, and only after the last field
        // has been written.
        int header = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeBoolean(parcel, 1, getFlag());
        ParcelWriter.writeBinder(parcel, 2, binder, false);
        ParcelWriter.finishHeader(parcel, header);
    }
}
