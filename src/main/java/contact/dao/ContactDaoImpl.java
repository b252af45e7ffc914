/*
 * Maps Contact objects to and from rows of the Contact table in a Room database, with SQL written
 * out for each operation. The constructor builds two reusable adapters: one writes whole rows with
 * INSERT OR REPLACE and one deletes by uid. insertAll and delete run these adapters inside a
 * transaction. Each query method binds its arguments into a pooled RoomSQLiteQuery and resolves
 * all fourteen column indexes once. It then turns each row into a Contact, converting the source
 * enum through the two private switch helpers and the photo and video lists through JSON text, and
 * releases the cursor and query in a finally block.
 */
package contact.dao;

import android.database.Cursor;

import app.faketime.SourceType;
import app.model.Contact;
import app.model.Photo;
import app.model.Video;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Holds no state besides the database and the two adapters, and every method opens and closes its
 * own cursor or transaction, so callers need no particular call order.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ContactDaoImpl implements ContactDao {
  // Every query, transaction and adapter in this class runs against this one database handle,
  // supplied by the caller.
  private final RoomDatabase __db;

  // Room prepares its INSERT from createQuery() and fills it for each contact through bind(), so
  // the SQL text and the binding code below have to change together.
  private final EntityInsertionAdapter<Contact> __insertionAdapterOfContact;

  // Binds only the uid of the contact it is given, so the object's other fields have no effect on
  // which rows are removed.
  private final EntityDeletionOrUpdateAdapter<Contact> __deletionAdapterOfContact;

  // Only stores the database and builds the adapters; no statement runs here, so constructing the
  // object reads or writes no rows.
  public ContactDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // createQuery() gives the SQL and bind() binds one contact to it. The two must agree on column
    // count and order.
    this.__insertionAdapterOfContact = new EntityInsertionAdapter<Contact>(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is the bind order in bind(): uid is 1, active is 8, videos is 14. OR
        // REPLACE overwrites a stored row that conflicts with the insert instead of failing.
        return "INSERT OR REPLACE INTO `Contact` (`uid`,`name`,`number`,`gender`,`source`,`superStar`,`themeApp`,`active`,`count`,`created`,`updated`,`locked`,`photos`,`videos`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // A nullable text field goes through bindNull when it is null, because bindString rejects a
      // null value. Booleans become 1 or 0, so superStar true binds 1 at index 6.
      @Override
      public void bind(SupportSQLiteStatement stmt, Contact value) {
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNumber());
        }
        if (value.getGender() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGender());
        }
        // The source enum is stored as the text chosen by __SourceType_sourceToString, for example
        // user becomes "user", and a null source is stored as NULL.
        final String _tmp;
        _tmp = __SourceType_sourceToString(value.getSource());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        final int _tmp_1;
        _tmp_1 = value.isSuperStar() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        if (value.getThemeApp() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getThemeApp());
        }
        // The blocked flag is written into the active column, and every query method reads active
        // back into setBlocked, so both sides use the same column for this flag.
        final int _tmp_2;
        _tmp_2 = value.isBlocked() ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        stmt.bindLong(9, value.getCount());
        stmt.bindLong(10, value.getCreated());
        stmt.bindLong(11, value.getUpdated());
        final int _tmp_3;
        _tmp_3 = value.isLocked() ? 1 : 0;
        stmt.bindLong(12, _tmp_3);
        // Photos are stored as one JSON array string; toJson walks the list with a for-each loop,
        // so getPhotos() must not return null here.
        final String _tmp_4;
        _tmp_4 = PhotoConverter.toJson(value.getPhotos());
        if (_tmp_4 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_4);
        }
        // Videos follow the same JSON-array scheme as photos and carry the same non-null list
        // requirement.
        final String _tmp_5;
        _tmp_5 = VideoConverter.toJson(value.getVideos());
        if (_tmp_5 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_5);
        }
      }
    };
    // Deletion matches on uid alone; handle() reports how many rows the statement removed.
    this.__deletionAdapterOfContact = new EntityDeletionOrUpdateAdapter<Contact>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Contact` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Contact value) {
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
      }
    };
  }

  // Maps each supported enum constant to the fixed text used in the source column and as the
  // getBySource argument. Any constant other than drm, user and asset throws
  // IllegalArgumentException. A new SourceType constant therefore needs a case here and in
  // __SourceType_stringToSource before contacts carrying it can be stored, queried or read.
  private String __SourceType_sourceToString(SourceType _value) {
    if (_value == null) {
      return null;
    }
    switch (_value) {
      case drm:
      return "drm";
      case user:
      return "user";
      case asset:
      return "asset";
      default:
      throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Inverse of the method above, and the match is exact and case-sensitive: stored text "User"
  // throws IllegalArgumentException instead of mapping to user. A null argument yields a null
  // source.
  private SourceType __SourceType_stringToSource(String _value) {
    if (_value == null) {
      return null;
    }
    switch (_value) {
      case "drm":
      return SourceType.drm;
      case "user":
      return SourceType.user;
      case "asset":
      return SourceType.asset;
      default:
      throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // Returns no classes because the photo and video conversions are static calls on PhotoConverter
  // and VideoConverter, so no converter instance has to be supplied to the database.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Binds the source as the same text that bind() stores, so only rows written with that constant
  // match. A null type binds NULL, and because source = NULL is never true in SQL the result is
  // then an empty list.
  @Override
  public List<Contact> getBySource(SourceType type) {
    final String _sql = "SELECT * FROM Contact WHERE source =? ORDER BY name ASC";
    // Takes a query object from Room's shared pool sized for one argument; the finally block hands
    // it back with release() after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = __SourceType_sourceToString(type);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    // Room check that throws IllegalStateException when this blocking call is made from a
    // coroutine context inherited from a suspending transaction but outside that transaction.
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means no cancellation
    // signal; the cursor stays open until the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name once before the loop, because SELECT * does not promise the
      // bind order. A renamed or missing column makes getColumnIndexOrThrow throw rather than
      // letting the loop read the wrong column.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfSuperStar = CursorUtil.getColumnIndexOrThrow(_cursor, "superStar");
      final int _cursorIndexOfThemeApp = CursorUtil.getColumnIndexOrThrow(_cursor, "themeApp");
      // The active column fills the blocked flag, matching how bind() stores isBlocked.
      final int _cursorIndexOfBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
      final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
      final int _cursorIndexOfPhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "photos");
      final int _cursorIndexOfVideos = CursorUtil.getColumnIndexOrThrow(_cursor, "videos");
      // Presized to the row count so adding each contact does not make the list grow again.
      final List<Contact> _result = new ArrayList<Contact>(_cursor.getCount());
      // Each pass builds one fresh Contact from the current row. Rows arrive sorted by name under
      // SQLite's default binary comparison, so "Zed" comes before "adam", and rows with a NULL
      // name come first.
      while (_cursor.moveToNext()) {
        final Contact _item;
        _item = new Contact();
        final String _tmpUid;
        // Each text column is checked with isNull first so that a NULL stays a null field on the
        // contact rather than being read as text.
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        _item.setUid(_tmpUid);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpNumber;
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _tmpNumber = null;
        } else {
          _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        }
        _item.setNumber(_tmpNumber);
        final String _tmpGender;
        if (_cursor.isNull(_cursorIndexOfGender)) {
          _tmpGender = null;
        } else {
          _tmpGender = _cursor.getString(_cursorIndexOfGender);
        }
        _item.setGender(_tmpGender);
        final SourceType _tmpSource;
        final String _tmp_1;
        // Unknown text in the source column makes the helper throw IllegalArgumentException, which
        // aborts the whole list; the finally block still closes the cursor and releases the query.
        _tmp_1 = _cursor.getString(_cursorIndexOfSource);
        _tmpSource = __SourceType_stringToSource(_tmp_1);
        _item.setSource(_tmpSource);
        final boolean _tmpSuperStar;
        final int _tmp_2;
        // Any nonzero integer reads as true, so a stored 1 or 2 both give superStar true; bind()
        // itself only writes 1 or 0.
        _tmp_2 = _cursor.getInt(_cursorIndexOfSuperStar);
        _tmpSuperStar = _tmp_2 != 0;
        _item.setSuperStar(_tmpSuperStar);
        final String _tmpThemeApp;
        if (_cursor.isNull(_cursorIndexOfThemeApp)) {
          _tmpThemeApp = null;
        } else {
          _tmpThemeApp = _cursor.getString(_cursorIndexOfThemeApp);
        }
        _item.setThemeApp(_tmpThemeApp);
        final boolean _tmpBlocked;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfBlocked);
        _tmpBlocked = _tmp_3 != 0;
        _item.setBlocked(_tmpBlocked);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        _item.setCount(_tmpCount);
        final long _tmpCreated;
        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
        _item.setCreated(_tmpCreated);
        final long _tmpUpdated;
        _tmpUpdated = _cursor.getLong(_cursorIndexOfUpdated);
        _item.setUpdated(_tmpUpdated);
        final boolean _tmpLocked;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfLocked);
        _tmpLocked = _tmp_4 != 0;
        _item.setLocked(_tmpLocked);
        final List<Photo> _tmpPhotos;
        final String _tmp_5;
        // Malformed JSON does not abort the row: fromJson catches the JSONException, logs it and
        // returns the photos parsed up to that point, possibly none.
        if (_cursor.isNull(_cursorIndexOfPhotos)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfPhotos);
        }
        _tmpPhotos = PhotoConverter.fromJson(_tmp_5);
        _item.setPhotos(_tmpPhotos);
        // Videos are rebuilt the same way, with the same recovery from malformed JSON.
        final List<Video> _tmpVideos;
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfVideos)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfVideos);
        }
        _tmpVideos = VideoConverter.fromJson(_tmp_6);
        _item.setVideos(_tmpVideos);
        _result.add(_item);
      }
      // A fresh list on every call, empty when no row matched.
      return _result;
    } finally {
      // The cursor closes before the pooled query is released, and both steps run even when
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Uses the same row mapping as getBySource but has no WHERE or ORDER BY. Every row is returned
  // with no guaranteed order, and an empty table gives an empty list.
  @Override
  public List<Contact> getAll() {
    final String _sql = "SELECT * FROM Contact";
    // Declared with zero arguments, so nothing is bound before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfSuperStar = CursorUtil.getColumnIndexOrThrow(_cursor, "superStar");
      final int _cursorIndexOfThemeApp = CursorUtil.getColumnIndexOrThrow(_cursor, "themeApp");
      final int _cursorIndexOfBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
      final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
      final int _cursorIndexOfPhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "photos");
      final int _cursorIndexOfVideos = CursorUtil.getColumnIndexOrThrow(_cursor, "videos");
      final List<Contact> _result = new ArrayList<Contact>(_cursor.getCount());
      // Keeps every row of the table, one Contact per row, whereas getById stops after the first.
      while (_cursor.moveToNext()) {
        final Contact _item;
        _item = new Contact();
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        _item.setUid(_tmpUid);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpNumber;
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _tmpNumber = null;
        } else {
          _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        }
        _item.setNumber(_tmpNumber);
        final String _tmpGender;
        if (_cursor.isNull(_cursorIndexOfGender)) {
          _tmpGender = null;
        } else {
          _tmpGender = _cursor.getString(_cursorIndexOfGender);
        }
        _item.setGender(_tmpGender);
        final SourceType _tmpSource;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfSource);
        _tmpSource = __SourceType_stringToSource(_tmp);
        _item.setSource(_tmpSource);
        final boolean _tmpSuperStar;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSuperStar);
        _tmpSuperStar = _tmp_1 != 0;
        _item.setSuperStar(_tmpSuperStar);
        final String _tmpThemeApp;
        if (_cursor.isNull(_cursorIndexOfThemeApp)) {
          _tmpThemeApp = null;
        } else {
          _tmpThemeApp = _cursor.getString(_cursorIndexOfThemeApp);
        }
        _item.setThemeApp(_tmpThemeApp);
        final boolean _tmpBlocked;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfBlocked);
        _tmpBlocked = _tmp_2 != 0;
        _item.setBlocked(_tmpBlocked);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        _item.setCount(_tmpCount);
        final long _tmpCreated;
        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
        _item.setCreated(_tmpCreated);
        final long _tmpUpdated;
        _tmpUpdated = _cursor.getLong(_cursorIndexOfUpdated);
        _item.setUpdated(_tmpUpdated);
        final boolean _tmpLocked;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfLocked);
        _tmpLocked = _tmp_3 != 0;
        _item.setLocked(_tmpLocked);
        final List<Photo> _tmpPhotos;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfPhotos)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfPhotos);
        }
        _tmpPhotos = PhotoConverter.fromJson(_tmp_4);
        _item.setPhotos(_tmpPhotos);
        final List<Video> _tmpVideos;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfVideos)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfVideos);
        }
        _tmpVideos = VideoConverter.fromJson(_tmp_5);
        _item.setVideos(_tmpVideos);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Wraps the whole batch in one transaction: if any contact fails to bind or insert,
  // endTransaction runs without the success mark and none of the batch is kept. Because the
  // statement is INSERT OR REPLACE, a contact that conflicts with a stored row replaces it. Within
  // one call a later conflicting contact replaces an earlier one, so the last one wins. An empty
  // argument list commits a transaction that changes nothing.
  @Override
  public void insertAll(Contact... contacts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfContact.insert(contacts);
      // Must come after the insert: reaching this line marks the transaction to commit when
      // endTransaction runs.
      __db.setTransactionSuccessful();
    } finally {
      // Always runs; without the success mark it rolls the inserts back.
      __db.endTransaction();
    }
  }

  // Deletes the stored rows whose uid equals the contact's uid and returns how many were removed,
  // 0 when none matched. A contact with a null uid binds NULL, which matches no row, so the result
  // is then 0.
  @Override
  public int delete(Contact contact) {
    __db.assertNotSuspendingTransaction();
    int _result = 0;
    __db.beginTransaction();
    try {
      _result +=__deletionAdapterOfContact.handle(contact);
      __db.setTransactionSuccessful();
      // Returning from inside try still runs the finally block, and because the success mark is
      // already set, endTransaction commits the delete.
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the first row with the given uid as a Contact, or null when there is none. A null uid
  // always gives null because uid = NULL matches nothing. If several rows share a uid, LIMIT 1
  // returns just one of them, and which one is not defined.
  @Override
  public Contact getById(String uid) {
    final String _sql = "SELECT * FROM Contact WHERE uid =? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfSuperStar = CursorUtil.getColumnIndexOrThrow(_cursor, "superStar");
      final int _cursorIndexOfThemeApp = CursorUtil.getColumnIndexOrThrow(_cursor, "themeApp");
      final int _cursorIndexOfBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
      final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
      final int _cursorIndexOfPhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "photos");
      final int _cursorIndexOfVideos = CursorUtil.getColumnIndexOrThrow(_cursor, "videos");
      final Contact _result;
      // moveToFirst is false on an empty result, which leads to the null return in the else
      // branch.
      if (_cursor.moveToFirst()) {
        _result = new Contact();
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        _result.setUid(_tmpUid);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpNumber;
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _tmpNumber = null;
        } else {
          _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        }
        _result.setNumber(_tmpNumber);
        final String _tmpGender;
        if (_cursor.isNull(_cursorIndexOfGender)) {
          _tmpGender = null;
        } else {
          _tmpGender = _cursor.getString(_cursorIndexOfGender);
        }
        _result.setGender(_tmpGender);
        final SourceType _tmpSource;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfSource);
        _tmpSource = __SourceType_stringToSource(_tmp);
        _result.setSource(_tmpSource);
        final boolean _tmpSuperStar;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSuperStar);
        _tmpSuperStar = _tmp_1 != 0;
        _result.setSuperStar(_tmpSuperStar);
        final String _tmpThemeApp;
        if (_cursor.isNull(_cursorIndexOfThemeApp)) {
          _tmpThemeApp = null;
        } else {
          _tmpThemeApp = _cursor.getString(_cursorIndexOfThemeApp);
        }
        _result.setThemeApp(_tmpThemeApp);
        final boolean _tmpBlocked;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfBlocked);
        _tmpBlocked = _tmp_2 != 0;
        _result.setBlocked(_tmpBlocked);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        _result.setCount(_tmpCount);
        final long _tmpCreated;
        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
        _result.setCreated(_tmpCreated);
        final long _tmpUpdated;
        _tmpUpdated = _cursor.getLong(_cursorIndexOfUpdated);
        _result.setUpdated(_tmpUpdated);
        final boolean _tmpLocked;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfLocked);
        _tmpLocked = _tmp_3 != 0;
        _result.setLocked(_tmpLocked);
        final List<Photo> _tmpPhotos;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfPhotos)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfPhotos);
        }
        _tmpPhotos = PhotoConverter.fromJson(_tmp_4);
        _result.setPhotos(_tmpPhotos);
        final List<Video> _tmpVideos;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfVideos)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfVideos);
        }
        _tmpVideos = VideoConverter.fromJson(_tmp_5);
        _result.setVideos(_tmpVideos);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Both filters must hold. gender is compared as exact text under SQLite's default case-sensitive
  // comparison, so "Female" does not match a stored "female". superStar is bound as 1 or 0, so
  // true matches the rows that bind() wrote for isSuperStar true.
  @Override
  public List<Contact> getByGenderAndSuperStar(String gender, boolean superStar) {
    final String _sql = "SELECT * FROM Contact WHERE gender =? AND superStar =? ORDER BY name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (gender == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gender);
    }
    // Second placeholder; the bind indexes follow the order of the placeholders in the SQL text,
    // gender first and superStar second.
    _argIndex = 2;
    final int _tmp;
    _tmp = superStar ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfSuperStar = CursorUtil.getColumnIndexOrThrow(_cursor, "superStar");
      final int _cursorIndexOfThemeApp = CursorUtil.getColumnIndexOrThrow(_cursor, "themeApp");
      final int _cursorIndexOfBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
      final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
      final int _cursorIndexOfPhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "photos");
      final int _cursorIndexOfVideos = CursorUtil.getColumnIndexOrThrow(_cursor, "videos");
      final List<Contact> _result = new ArrayList<Contact>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Contact _item;
        _item = new Contact();
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        _item.setUid(_tmpUid);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpNumber;
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _tmpNumber = null;
        } else {
          _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        }
        _item.setNumber(_tmpNumber);
        final String _tmpGender;
        if (_cursor.isNull(_cursorIndexOfGender)) {
          _tmpGender = null;
        } else {
          _tmpGender = _cursor.getString(_cursorIndexOfGender);
        }
        _item.setGender(_tmpGender);
        final SourceType _tmpSource;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfSource);
        _tmpSource = __SourceType_stringToSource(_tmp_1);
        _item.setSource(_tmpSource);
        // Named apart from the superStar parameter; because of the WHERE clause, each returned row
        // holds the value that was asked for.
        final boolean _tmpSuperStar_1;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSuperStar);
        _tmpSuperStar_1 = _tmp_2 != 0;
        _item.setSuperStar(_tmpSuperStar_1);
        final String _tmpThemeApp;
        if (_cursor.isNull(_cursorIndexOfThemeApp)) {
          _tmpThemeApp = null;
        } else {
          _tmpThemeApp = _cursor.getString(_cursorIndexOfThemeApp);
        }
        _item.setThemeApp(_tmpThemeApp);
        final boolean _tmpBlocked;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfBlocked);
        _tmpBlocked = _tmp_3 != 0;
        _item.setBlocked(_tmpBlocked);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        _item.setCount(_tmpCount);
        final long _tmpCreated;
        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
        _item.setCreated(_tmpCreated);
        final long _tmpUpdated;
        _tmpUpdated = _cursor.getLong(_cursorIndexOfUpdated);
        _item.setUpdated(_tmpUpdated);
        final boolean _tmpLocked;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfLocked);
        _tmpLocked = _tmp_4 != 0;
        _item.setLocked(_tmpLocked);
        final List<Photo> _tmpPhotos;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfPhotos)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfPhotos);
        }
        _tmpPhotos = PhotoConverter.fromJson(_tmp_5);
        _item.setPhotos(_tmpPhotos);
        final List<Video> _tmpVideos;
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfVideos)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfVideos);
        }
        _tmpVideos = VideoConverter.fromJson(_tmp_6);
        _item.setVideos(_tmpVideos);
        _result.add(_item);
      }
      // Sorted by name ascending, the same way as getBySource, and empty when nothing matched.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Works like getByGenderAndSuperStar without the superStar filter, so contacts of that gender
  // are returned whatever their superStar value, sorted by name. A null gender returns an empty
  // list.
  @Override
  public List<Contact> getByGender(String gender) {
    final String _sql = "SELECT * FROM Contact WHERE gender =? ORDER BY name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (gender == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gender);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfSuperStar = CursorUtil.getColumnIndexOrThrow(_cursor, "superStar");
      final int _cursorIndexOfThemeApp = CursorUtil.getColumnIndexOrThrow(_cursor, "themeApp");
      final int _cursorIndexOfBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
      final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
      final int _cursorIndexOfPhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "photos");
      final int _cursorIndexOfVideos = CursorUtil.getColumnIndexOrThrow(_cursor, "videos");
      final List<Contact> _result = new ArrayList<Contact>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Contact _item;
        _item = new Contact();
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        _item.setUid(_tmpUid);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpNumber;
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _tmpNumber = null;
        } else {
          _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        }
        _item.setNumber(_tmpNumber);
        final String _tmpGender;
        if (_cursor.isNull(_cursorIndexOfGender)) {
          _tmpGender = null;
        } else {
          _tmpGender = _cursor.getString(_cursorIndexOfGender);
        }
        _item.setGender(_tmpGender);
        final SourceType _tmpSource;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfSource);
        _tmpSource = __SourceType_stringToSource(_tmp);
        _item.setSource(_tmpSource);
        final boolean _tmpSuperStar;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSuperStar);
        _tmpSuperStar = _tmp_1 != 0;
        _item.setSuperStar(_tmpSuperStar);
        final String _tmpThemeApp;
        if (_cursor.isNull(_cursorIndexOfThemeApp)) {
          _tmpThemeApp = null;
        } else {
          _tmpThemeApp = _cursor.getString(_cursorIndexOfThemeApp);
        }
        _item.setThemeApp(_tmpThemeApp);
        final boolean _tmpBlocked;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfBlocked);
        _tmpBlocked = _tmp_2 != 0;
        _item.setBlocked(_tmpBlocked);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        _item.setCount(_tmpCount);
        final long _tmpCreated;
        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
        _item.setCreated(_tmpCreated);
        final long _tmpUpdated;
        _tmpUpdated = _cursor.getLong(_cursorIndexOfUpdated);
        _item.setUpdated(_tmpUpdated);
        final boolean _tmpLocked;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfLocked);
        _tmpLocked = _tmp_3 != 0;
        _item.setLocked(_tmpLocked);
        final List<Photo> _tmpPhotos;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfPhotos)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfPhotos);
        }
        _tmpPhotos = PhotoConverter.fromJson(_tmp_4);
        _item.setPhotos(_tmpPhotos);
        final List<Video> _tmpVideos;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfVideos)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfVideos);
        }
        _tmpVideos = VideoConverter.fromJson(_tmp_5);
        _item.setVideos(_tmpVideos);
        _result.add(_item);
      }
      // A new list built on each call; changing it does not change the database.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
