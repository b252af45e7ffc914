// Stand-in for Room's SupportSQLiteStatement (obfuscated q0.n_2): wraps a platform SQLiteStatement.
package q0;

import android.database.sqlite.SQLiteStatement;

public class n_2 {
    private final SQLiteStatement statement;

    public n_2(SQLiteStatement statement) {
        this.statement = statement;
    }

    /** Binds null. */
    public void r0(int index) {
        statement.bindNull(index);
    }

    /** Binds text. */
    public void t(int index, String value) {
        statement.bindString(index, value);
    }

    /** Binds an integer. */
    public void P(int index, long value) {
        statement.bindLong(index, value);
    }

    public long executeInsert() {
        return statement.executeInsert();
    }

    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    public void close() {
        statement.close();
    }
}
