// Stand-in for Room's CursorUtil.
package androidx.room.util;

import android.database.Cursor;

public class CursorUtil {
    /** The index of the column name; throws when there is none. */
    public static int getColumnIndexOrThrow(Cursor cursor, String name) {
        return cursor.getColumnIndexOrThrow(name);
    }
}
