/*
 * Rebuilds a ParcelableFlagBinder by walking the fields of one headered record until the end
 * position that validateHeader returns. Fields missing from the parcel keep the defaults of false
 * and null.
 */
package app.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

public final class ParcelableFlagBinderCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateHeader(parcel);
        IBinder binder = null;
        boolean flag = false;

        // Fields are matched by id rather than by position, so they may come in any order. Unknown
        // ids are skipped, which lets records with extra fields still be read, and a repeated id
        // overwrites the earlier value.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    flag = ParcelReader.readBoolean(parcel, header);
                    break;
                case 2:
                    binder = ParcelReader.readBinder(parcel, header);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
            }
        }

        // Checks the read position against the record end before the object is built.
        ParcelReader.ensureAtEnd(parcel, end);
        return new ParcelableFlagBinder(flag, binder);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelableFlagBinder[size];
    }
}
