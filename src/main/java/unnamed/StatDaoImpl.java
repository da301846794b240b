/*
 * Reads and writes Stat records through Room. The constructor builds three helpers on the given
 * RoomDatabase: one insertion adapter and two reusable delete statements. Each write runs inside
 * beginTransaction, setTransactionSuccessful and endTransaction, so a thrown exception leaves no
 * partial change. The list-based deletes build their SQL on each call, with one placeholder per
 * element. getAll and count run pooled read queries; getAll maps each cursor row back into a new
 * Stat. Every method except getDependencies first checks that it is not inside a suspending
 * transaction.
 */
package unnamed;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talratra.guang.statistics.cache.repository.Stat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StatDaoImpl implements StatDao {
  /**
   * Single database that every statement, query and transaction in this DAO goes through.
   */
  private final RoomDatabase __db;

  /**
   * Room compiles the createQuery text once, then calls bind for each entity it inserts.
   */
  private final EntityInsertionAdapter<Stat> __insertionAdapterOfStat;

  /**
   * Shared statement reused across deleteAll calls through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Shared statement reused across clearAll calls; it is separate from the deleteAll statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public StatDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStat = new EntityInsertionAdapter<Stat>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Each method brackets its work with currentTimeMillis and prints the difference only when
        // it is larger than the fixed constant. The measurement never changes what the method
        // returns or writes.
        final long __funcStart1747735046670 = System.currentTimeMillis();
        final String _result = StringCipher.encode("");
        final long __funcEnd1747735046670 = System.currentTimeMillis();
        final long __costTime1747735046670 = __funcEnd1747735046670 - __funcStart1747735046670;
        if (__costTime1747735046670 > 1747735046670L) {
          System.out.println(__costTime1747735046670+"");
        }
        return _result;
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Stat value) {
        final long __funcStart1747735046670 = System.currentTimeMillis();
        // Binding is positional, with indices 1 to 7 in this order: id, sessionId, eventName,
        // content, statCacheTime, uploadEnable, uploadSuccess. The order must match the
        // placeholders in the insert SQL.
        statement.bindLong(1, value.id);
        // Nullable String fields are stored as SQL NULL through an explicit bindNull instead of a
        // string value.
        if (value.sessionId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.sessionId);
        }
        if (value.eventName == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.eventName);
        }
        if (value.content == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.content);
        }
        statement.bindLong(5, value.statCacheTime);
        // Booleans are stored as integers. For example, uploadEnable true binds 1 and false binds
        // 0; getAll reads any non-zero value back as true.
        final int _tmp = value.uploadEnable ? 1 : 0;
        statement.bindLong(6, _tmp);
        final int _tmp_1 = value.uploadSuccess ? 1 : 0;
        statement.bindLong(7, _tmp_1);
        final long __funcEnd1747735046670 = System.currentTimeMillis();
        final long __costTime1747735046670 = __funcEnd1747735046670 - __funcStart1747735046670;
        if (__costTime1747735046670 > 1747735046670L) {
          System.out.println(__costTime1747735046670+"");
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final long __funcStart1747735046671 = System.currentTimeMillis();
        StringCipher.encode("");
        final String _result = StringCipher.encode("");
        final long __funcEnd1747735046671 = System.currentTimeMillis();
        final long __costTime1747735046671 = __funcEnd1747735046671 - __funcStart1747735046671;
        if (__costTime1747735046671 > 1747735046671L) {
          System.out.println(__costTime1747735046671+"");
        }
        return _result;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final long __funcStart1747735046671 = System.currentTimeMillis();
        StringCipher.encode("");
        final String _result = StringCipher.encode("");
        final long __funcEnd1747735046671 = System.currentTimeMillis();
        final long __costTime1747735046671 = __funcEnd1747735046671 - __funcStart1747735046671;
        if (__costTime1747735046671 > 1747735046671L) {
          System.out.println(__costTime1747735046671+"");
        }
        return _result;
      }
    };
  }

  /**
   * Returns an empty list, so this DAO declares no extra classes that Room must supply to it.
   */
  public static List<Class<?>> getDependencies() {
    final long __funcStart1747735046671 = System.currentTimeMillis();
    List<Class<?>> _invoke_result;
    _invoke_result = Collections.emptyList();
    final long __funcEnd1747735046671 = System.currentTimeMillis();
    final long __costTime1747735046671 = __funcEnd1747735046671 - __funcStart1747735046671;
    if (__costTime1747735046671 > 1747735046671L) {
      System.out.println(__costTime1747735046671+"");
    }
    return _invoke_result;
  }

  @Override
  public void insertAll(final List<Stat> stats) {
    final long __funcStart1747735046671 = System.currentTimeMillis();
    // Room guard that rejects this blocking call when it is made inside a suspending transaction.
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // Every element of the list is bound and inserted within this one transaction, so either all
      // rows are committed or none are.
      this.__insertionAdapterOfStat.insert(stats);
      this.__db.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally, so the change commits only if setTransactionSuccessful was
      // reached. An exception from the insert skips that call and rolls the insert back.
      this.__db.endTransaction();
      final long __funcEnd1747735046671 = System.currentTimeMillis();
      final long __costTime1747735046671 = __funcEnd1747735046671 - __funcStart1747735046671;
      if (__costTime1747735046671 > 1747735046671L) {
        System.out.println(__costTime1747735046671+"");
      }
    }
  }

  @Override
  public void insert(final Stat stat) {
    final long __funcStart1747735046671 = System.currentTimeMillis();
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // A single-row insert uses the same adapter and bind order as insertAll, in its own
      // transaction.
      this.__insertionAdapterOfStat.insert(stat);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      final long __funcEnd1747735046671 = System.currentTimeMillis();
      final long __costTime1747735046671 = __funcEnd1747735046671 - __funcStart1747735046671;
      if (__costTime1747735046671 > 1747735046671L) {
        System.out.println(__costTime1747735046671+"");
      }
    }
  }

  @Override
  public void deleteAll() {
    final long __funcStart1747735046671 = System.currentTimeMillis();
    this.__db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released in finally, so it
    // returns to the shared holder even when execution throws.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfDeleteAll.release(_stmt);
      final long __funcEnd1747735046671 = System.currentTimeMillis();
      final long __costTime1747735046671 = __funcEnd1747735046671 - __funcStart1747735046671;
      if (__costTime1747735046671 > 1747735046671L) {
        System.out.println(__costTime1747735046671+"");
      }
    }
  }

  @Override
  public void deleteByKeys(final List<String> keys) {
    final long __funcStart1747735046671 = System.currentTimeMillis();
    this.__db.assertNotSuspendingTransaction();
    // The SQL is assembled on each call from a prefix, then one placeholder per key, then a
    // suffix. For example, three keys give "?,?,?" between prefix and suffix. An empty list gives
    // no placeholders.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(StringCipher.encode(""));
    final int _inputSize = keys.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(StringCipher.encode(""));
    final String _sql = _stringBuilder.toString();
    // This statement is compiled fresh for each call and is not shared, because the placeholder
    // count varies with the list size.
    final SupportSQLiteStatement _stmt = this.__db.compileStatement(_sql);
    // Bind indices are 1-based and follow list order; a null element binds NULL at its position.
    int _argIndex = 1;
    for (String _item : keys) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Only the execution runs inside the transaction; building and binding happen before it
    // begins.
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      final long __funcEnd1747735046671 = System.currentTimeMillis();
      final long __costTime1747735046671 = __funcEnd1747735046671 - __funcStart1747735046671;
      if (__costTime1747735046671 > 1747735046671L) {
        System.out.println(__costTime1747735046671+"");
      }
    }
  }

  @Override
  public void deleteByTags(final List<String> tags) {
    final long __funcStart1747735046671 = System.currentTimeMillis();
    this.__db.assertNotSuspendingTransaction();
    // Built the same way as deleteByKeys: prefix, one placeholder per tag, then suffix.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(StringCipher.encode(""));
    final int _inputSize = tags.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(StringCipher.encode(""));
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = this.__db.compileStatement(_sql);
    int _argIndex = 1;
    // Tags are bound in list order from index 1; null entries bind NULL.
    for (String _item : tags) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      final long __funcEnd1747735046671 = System.currentTimeMillis();
      final long __costTime1747735046671 = __funcEnd1747735046671 - __funcStart1747735046671;
      if (__costTime1747735046671 > 1747735046671L) {
        System.out.println(__costTime1747735046671+"");
      }
    }
  }

  @Override
  public void clearAll() {
    final long __funcStart1747735046671 = System.currentTimeMillis();
    this.__db.assertNotSuspendingTransaction();
    // Uses the second shared delete statement, not the one deleteAll uses, with the same acquire,
    // transaction and release pattern.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDelete.acquire();
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfDelete.release(_stmt);
      final long __funcEnd1747735046671 = System.currentTimeMillis();
      final long __costTime1747735046671 = __funcEnd1747735046671 - __funcStart1747735046671;
      if (__costTime1747735046671 > 1747735046671L) {
        System.out.println(__costTime1747735046671+"");
      }
    }
  }

  @Override
  public void deleteByIds(final List<String> ids) {
    final long __funcStart1747735046671 = System.currentTimeMillis();
    this.__db.assertNotSuspendingTransaction();
    // Built the same way as the other list deletes, with one placeholder per id in the list.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(StringCipher.encode(""));
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(StringCipher.encode(""));
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = this.__db.compileStatement(_sql);
    int _argIndex = 1;
    // Ids are bound as strings in list order from index 1; null entries bind NULL.
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      final long __funcEnd1747735046671 = System.currentTimeMillis();
      final long __costTime1747735046671 = __funcEnd1747735046671 - __funcStart1747735046671;
      if (__costTime1747735046671 > 1747735046671L) {
        System.out.println(__costTime1747735046671+"");
      }
    }
  }

  @Override
  public List<Stat> getAll() {
    final long __funcStart1747735046671 = System.currentTimeMillis();
    StringCipher.encode("");
    final String _sql = StringCipher.encode("");
    // The query takes zero bound arguments. The pooled RoomSQLiteQuery is released in finally
    // after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if a named column is absent from the result.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.encode(""));
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.encode(""));
      final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.encode(""));
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.encode(""));
      final int _cursorIndexOfStatCacheTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.encode(""));
      final int _cursorIndexOfUploadEnable = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.encode(""));
      final int _cursorIndexOfUploadSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.encode(""));
      // The list is presized to the cursor's row count; with no rows it stays empty and is
      // returned empty, not null.
      final List<Stat> _result = new ArrayList<Stat>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Stat _item;
        _item = new Stat();
        final int _tmpId;
        // The id is read as an int into the entity's id field.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        // A NULL column becomes a null field instead of a string read.
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _item.sessionId = null;
        } else {
          _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        if (_cursor.isNull(_cursorIndexOfEventName)) {
          _item.eventName = null;
        } else {
          _item.eventName = _cursor.getString(_cursorIndexOfEventName);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item.content = null;
        } else {
          _item.content = _cursor.getString(_cursorIndexOfContent);
        }
        final long _tmpStatCacheTime;
        _tmpStatCacheTime = _cursor.getLong(_cursorIndexOfStatCacheTime);
        _item.statCacheTime = _tmpStatCacheTime;
        final boolean _tmpUploadEnable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUploadEnable);
        // Any non-zero stored integer maps back to true, mirroring the 1/0 written in bind.
        _tmpUploadEnable = _tmp != 0;
        _item.uploadEnable = _tmpUploadEnable;
        final boolean _tmpUploadSuccess;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfUploadSuccess);
        _tmpUploadSuccess = _tmp_1 != 0;
        _item.uploadSuccess = _tmpUploadSuccess;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally frees both even when reading
      // a column throws.
      _cursor.close();
      _statement.release();
      final long __funcEnd1747735046671 = System.currentTimeMillis();
      final long __costTime1747735046671 = __funcEnd1747735046671 - __funcStart1747735046671;
      if (__costTime1747735046671 > 1747735046671L) {
        System.out.println(__costTime1747735046671+"");
      }
    }
  }

  @Override
  public int count() {
    final long __funcStart1747735046671 = System.currentTimeMillis();
    StringCipher.encode("");
    final String _sql = StringCipher.encode("");
    // A zero-argument pooled query, released in finally like the one in getAll.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      final int _result;
      // Only the first column of the first row is read. For example, a result row holding 5
      // returns 5, and a result with no rows returns 0.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Cleanup mirrors getAll: close the cursor, then release the pooled statement.
      _cursor.close();
      _statement.release();
      final long __funcEnd1747735046671 = System.currentTimeMillis();
      final long __costTime1747735046671 = __funcEnd1747735046671 - __funcStart1747735046671;
      if (__costTime1747735046671 > 1747735046671L) {
        System.out.println(__costTime1747735046671+"");
      }
    }
  }
}
