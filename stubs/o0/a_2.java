// Stand-in for Room's CursorUtil (obfuscated o0.a_2).
package o0;

import android.database.Cursor;

public class a_2 {
    /** The index of the column name; throws when there is none. */
    public static int e(Cursor cursor, String name) {
        return cursor.getColumnIndexOrThrow(name);
    }
}
