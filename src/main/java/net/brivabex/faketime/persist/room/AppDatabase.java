/*
 * Passes a plain SQLiteOpenHelper to its superclass and creates the Contact table by hand in
 * onCreate. getInstance caches one instance and replaces it when the application context changes.
 * contactDao lazily builds one ContactDaoImpl per instance, and that DAO is given this database.
 */
package net.brivabex.faketime.persist.room;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import contact.dao.ContactDao;
import contact.dao.ContactDaoImpl;

import androidx.room.RoomDatabase;

/**
 * The app's database: one per application, holding the `Contact` table that ContactDaoImpl maps.
 */
public class AppDatabase extends RoomDatabase {
    /**
     * Read and written only inside the synchronized getInstance, so threads see one consistent
     * instance.
     */
    private static AppDatabase instance;

    private final Context context;
    private ContactDao contactDao;

    private AppDatabase(Context context) {
        super(new OpenHelper(context));
        this.context = context;
    }

    /** One database per application object (a test host makes a new application per test). */
    public static synchronized AppDatabase getInstance(Context context) {
        // Keyed by the application context, so an activity passed in is never held by the static
        // field.
        Context app = context.getApplicationContext();
        // Compares by identity: a different application object gets a new database. The old
        // instance is dropped without being closed.
        if (instance == null || instance.context != app) {
            instance = new AppDatabase(app);
        }
        return instance;
    }

    public synchronized ContactDao contactDao() {
        if (contactDao == null) {
            contactDao = new ContactDaoImpl(this);
        }
        return contactDao;
    }

    private static class OpenHelper extends SQLiteOpenHelper {
        OpenHelper(Context context) {
            // Database file faketime.db at schema version 1.
            super(context, "faketime.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // IF NOT EXISTS lets this run on a file that already has the table. uid is the text
            // primary key. The NOT NULL integer columns declare no defaults, so every insert must
            // supply them.
            db.execSQL("CREATE TABLE IF NOT EXISTS `Contact` (`uid` TEXT NOT NULL, `name` TEXT,"
                    + " `number` TEXT, `gender` TEXT, `source` TEXT, `superStar` INTEGER NOT NULL,"
                    + " `themeApp` TEXT, `active` INTEGER NOT NULL, `count` INTEGER NOT NULL,"
                    + " `created` INTEGER NOT NULL, `updated` INTEGER NOT NULL,"
                    + " `locked` INTEGER NOT NULL, `photos` TEXT, `videos` TEXT, PRIMARY KEY(`uid`))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
