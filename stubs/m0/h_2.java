// Stand-in for Room's EntityDeletionOrUpdateAdapter (obfuscated m0.h_2): the subclass gives the SQL
// (e()) and binds one entity (i()).
package m0;

import q0.n_2;

public abstract class h_2<T> {
    private final u_2 db;

    public h_2(u_2 db) {
        this.db = db;
    }

    public abstract String e();

    public abstract void i(n_2 stmt, T value);

    /** Runs the statement for entity; returns the rows changed. */
    public final int j(T entity) {
        n_2 stmt = new n_2(db.getWritableDatabase().compileStatement(e()));
        try {
            i(stmt, entity);
            return stmt.executeUpdateDelete();
        } finally {
            stmt.close();
        }
    }
}
