// Stand-in for Room's EntityInsertionAdapter: the subclass gives the SQL (createQuery()) and binds
// one entity (bind()).
package androidx.room;

import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class EntityInsertionAdapter<T> {
    private final RoomDatabase db;

    public EntityInsertionAdapter(RoomDatabase db) {
        this.db = db;
    }

    public abstract String createQuery();

    public abstract void bind(SupportSQLiteStatement stmt, T value);

    /** Inserts each entity. */
    public final void insert(T[] entities) {
        SupportSQLiteStatement stmt = new SupportSQLiteStatement(db.getWritableDatabase().compileStatement(createQuery()));
        try {
            for (T entity : entities) {
                bind(stmt, entity);
                stmt.executeInsert();
            }
        } finally {
            stmt.close();
        }
    }
}
