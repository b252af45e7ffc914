// Stand-in for Room's EntityDeletionOrUpdateAdapter: the subclass gives the SQL (createQuery()) and
// binds one entity (bind()).
package androidx.room;

import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class EntityDeletionOrUpdateAdapter<T> {
    private final RoomDatabase db;

    public EntityDeletionOrUpdateAdapter(RoomDatabase db) {
        this.db = db;
    }

    public abstract String createQuery();

    public abstract void bind(SupportSQLiteStatement stmt, T value);

    /** Runs the statement for entity; returns the rows changed. */
    public final int handle(T entity) {
        SupportSQLiteStatement stmt = new SupportSQLiteStatement(db.getWritableDatabase().compileStatement(createQuery()));
        try {
            bind(stmt, entity);
            return stmt.executeUpdateDelete();
        } finally {
            stmt.close();
        }
    }
}
