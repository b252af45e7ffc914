// Stand-in for Room's EntityInsertionAdapter (obfuscated m0.i_2): the subclass gives the SQL (e())
// and binds one entity (i()).
package m0;

import q0.n_2;

public abstract class i_2<T> {
    private final u_2 db;

    public i_2(u_2 db) {
        this.db = db;
    }

    public abstract String e();

    public abstract void i(n_2 stmt, T value);

    /** Inserts each entity. */
    public final void k(T[] entities) {
        n_2 stmt = new n_2(db.getWritableDatabase().compileStatement(e()));
        try {
            for (T entity : entities) {
                i(stmt, entity);
                stmt.executeInsert();
            }
        } finally {
            stmt.close();
        }
    }
}
