// Stand-in for Room's RoomDatabase (obfuscated m0.u_2): wraps the SQLiteOpenHelper its subclass
// gives it.
package m0;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class u_2 {
    private final SQLiteOpenHelper openHelper;

    protected u_2(SQLiteOpenHelper openHelper) {
        this.openHelper = openHelper;
    }

    public SQLiteDatabase getWritableDatabase() {
        return openHelper.getWritableDatabase();
    }

    /** Room's main-thread check: the app queries on the main thread, so it lets them run. */
    public void d() {
    }

    /** Begins a transaction. */
    public void e() {
        getWritableDatabase().beginTransaction();
    }

    /** Marks the transaction successful. */
    public void A() {
        getWritableDatabase().setTransactionSuccessful();
    }

    /** Ends the transaction. */
    public void i() {
        getWritableDatabase().endTransaction();
    }
}
