// Stand-in for Room's RoomSQLiteQuery (obfuscated m0.x_2): a query's SQL and its bound values.
package m0;

import android.database.sqlite.SQLiteProgram;

import java.util.Arrays;

public class x_2 {
    private final String sql;
    private final Object[] args;

    private x_2(String sql, int argCount) {
        this.sql = sql;
        this.args = new Object[argCount];
    }

    /** A query of sql with argCount values. */
    public static x_2 d(String sql, int argCount) {
        return new x_2(sql, argCount);
    }

    /** Binds null. */
    public void r0(int index) {
        args[index - 1] = null;
    }

    /** Binds text. */
    public void t(int index, String value) {
        args[index - 1] = value;
    }

    /** Binds an integer. */
    public void P(int index, long value) {
        args[index - 1] = value;
    }

    /** Releases the bound values. */
    public void j() {
        Arrays.fill(args, null);
    }

    public String getSql() {
        return sql;
    }

    /** Binds the values to program, each as its type. */
    public void bindTo(SQLiteProgram program) {
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                program.bindNull(i + 1);
            } else if (arg instanceof Long) {
                program.bindLong(i + 1, (Long) arg);
            } else {
                program.bindString(i + 1, (String) arg);
            }
        }
    }
}
