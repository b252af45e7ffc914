/*
 * Reads a ParcelableInterfaceBinders by looping over the fields of one headered record and
 * matching ids 1, 2 and 3 to the flag and the two binders. Fields absent from the parcel leave
 * false or null. Both binders are handed over raw, and the constructor converts the first one to
 * an interface.
 */
package app.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

public final class ParcelableInterfaceBindersCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateHeader(parcel);
        IBinder secondaryBinder = null;
        IBinder interfaceBinder = null;
        boolean flag = false;

        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            // Unknown ids are skipped rather than treated as errors, and a repeated id overwrites
            // the value read before it.
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    flag = ParcelReader.readBoolean(parcel, header);
                    break;
                case 2:
                    interfaceBinder = ParcelReader.readBinder(parcel, header);
                    break;
                case 3:
                    secondaryBinder = ParcelReader.readBinder(parcel, header);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
            }
        }

        // Runs after the loop to check that reading stopped exactly at the record end.
        ParcelReader.ensureAtEnd(parcel, end);
        return new ParcelableInterfaceBinders(flag, interfaceBinder, secondaryBinder);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelableInterfaceBinders[size];
    }
}
