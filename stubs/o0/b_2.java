// Stand-in for Room's DBUtil (obfuscated o0.b_2): runs a query with its values bound as their types.
package o0;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.os.CancellationSignal;

import m0.u_2;
import m0.x_2;

public class b_2 {
    /** Runs query on db and returns its cursor. */
    public static Cursor b(u_2 db, x_2 query, boolean maybeCopy, CancellationSignal signal) {
        return db.getWritableDatabase().rawQueryWithFactory((database, driver, editTable, program) -> {
            query.bindTo(program);
            return new SQLiteCursor(driver, editTable, program);
        }, query.getSql(), null, null, signal);
    }
}
