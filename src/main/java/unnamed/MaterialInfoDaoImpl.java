/*
 * Persists MaterialInfo records through Room. Inserts go through an EntityInsertionAdapter whose
 * bind step copies seven entity fields into statement parameters, and one shared prepared
 * statement handles deletion by a day-of-year value. Queries acquire a pooled RoomSQLiteQuery,
 * bind at most one argument, run it through DBUtil.query and map each cursor row back into a new
 * MaterialInfo, looking up column indexes by name. The three writes run inside a
 * begin/setSuccessful/end transaction so that a failure rolls back, and each query releases its
 * cursor and pooled statement in a finally block. All SQL text and column names come from
 * StringDecoder.encode.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talratra.guang.adcore.ad.material.repo.db.MaterialInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The insertion adapter and the delete statement are built once in the constructor and reused by
 * every call on this instance.
 */
public final class MaterialInfoDaoImpl implements MaterialInfoRepository {
      /**
       * Database that every operation runs against; it is also passed to the adapter and the
       * shared statement so they compile their SQL against it.
       */
      private final RoomDatabase __db;

      /**
       * Binds and executes inserts, reusing one compiled insert statement across calls.
       */
      private final EntityInsertionAdapter<MaterialInfo> __insertionAdapterOfMaterialInfo;

      /**
       * A single compiled statement reused across deletions; each use must be bracketed by acquire
       * and release, which deleteByInsertDayInYear does in its finally block.
       */
      private final SharedSQLiteStatement __preparedStmtOfDeleteByInsertDayInYear;

      /**
       * Only constructs the helpers; Room compiles their SQL later, when the statement is first
       * acquired.
       */
      public MaterialInfoDaoImpl(final RoomDatabase __db) {
            this.__db = __db;
            this.__insertionAdapterOfMaterialInfo = new EntityInsertionAdapter<MaterialInfo>(__db) {
                  // Room calls bind once for each entity being inserted; the work is delegated to
                  // bindValues so the parameter mapping lives in one place.
                  @Override
                  public void bind(SupportSQLiteStatement statement, MaterialInfo value) {
                        long startTime = System.currentTimeMillis();
                        this.bindValues(statement, value);
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1747735043947L) {
                              System.out.println(elapsed + "");
                        }
                  }

                  // Supplies the insert SQL that Room compiles once and reuses; its placeholders
                  // must follow the same order as the seven parameters bindValues sets.
                  @Override
                  public String createQuery() {
                        long startTime = System.currentTimeMillis();
                        final String _decode_result_ = StringDecoder.encode("");
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1747735043946L) {
                              System.out.println(elapsed + "");
                        }
                        return _decode_result_;
                  }

                  // Maps entity fields to 1-based parameters: 1 id, 2 sessionId, 3 sourceId, 4
                  // requestId, 5 placementId, 6 insertTime, 7 insertDayInYear. Reordering this
                  // list or the columns in the SQL would store values in the wrong columns without
                  // any error.
                  public void bindValues(final SupportSQLiteStatement statement,
                          final MaterialInfo entity) {
                        long startTime = System.currentTimeMillis();
                        statement.bindLong(1, entity.id);
                        // Each nullable string gets an explicit bindNull branch, so a null field
                        // is stored as SQL NULL and bindString only ever receives a non-null
                        // value.
                        if (entity.sessionId == null) {
                              statement.bindNull(2);
                        } else {
                              statement.bindString(2, entity.sessionId);
                        }
                        if (entity.sourceId == null) {
                              statement.bindNull(3);
                        } else {
                              statement.bindString(3, entity.sourceId);
                        }
                        // requestId is read through its getter here, while the query methods
                        // assign the requestId field directly.
                        if (entity.getRequestId() == null) {
                              statement.bindNull(4);
                        } else {
                              statement.bindString(4, entity.getRequestId());
                        }
                        if (entity.placementId == null) {
                              statement.bindNull(5);
                        } else {
                              statement.bindString(5, entity.placementId);
                        }
                        // The two time values are bound with bindLong and have no null branch.
                        statement.bindLong(6, entity.insertTime);
                        statement.bindLong(7, entity.insertDayInYear);
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1747735043947L) {
                              System.out.println(elapsed + "");
                        }
                  }
            };
            // Shared delete statement; its SQL must hold exactly one placeholder, which
            // deleteByInsertDayInYear fills at index 1.
            this.__preparedStmtOfDeleteByInsertDayInYear = new SharedSQLiteStatement(__db) {
                  // Returns the delete SQL, which Room compiles on first acquire and then reuses.
                  @Override
                  public String createQuery() {
                        long startTime = System.currentTimeMillis();
                        final String _tmp = StringDecoder.encode("");
                        final String _decode_result_ = StringDecoder.encode("");
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1747735043947L) {
                              System.out.println(elapsed + "");
                        }
                        return _decode_result_;
                  }
            };
      }

      /**
       * Reports the type-converter classes this DAO needs. The list is empty, so no converters are
       * declared, and Collections.emptyList cannot be added to by callers.
       */
      public static List<Class<?>> getRequiredConverters() {
            long startTime = System.currentTimeMillis();
            final List<Class<?>> _decode_result_ = Collections.emptyList();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043947L) {
                  System.out.println(elapsed + "");
            }
            return _decode_result_;
      }

      /**
       * Inserts one entity in its own transaction.
       */
      @Override
      public void insert(final MaterialInfo materialInfo) {
            long startTime = System.currentTimeMillis();
            // Room throws IllegalStateException here if the call comes from inside a suspending
            // Room transaction; every method in this class makes the same check before touching
            // the database.
            this.__db.assertNotSuspendingTransaction();
            // setTransactionSuccessful is reached only if the insert returns normally.
            // endTransaction in finally then commits, or rolls back when an exception skipped the
            // success mark.
            this.__db.beginTransaction();
            try {
                  this.__insertionAdapterOfMaterialInfo.insert(materialInfo);
                  this.__db.setTransactionSuccessful();
            } finally {
                  this.__db.endTransaction();
                  long elapsed = System.currentTimeMillis() - startTime;
                  if (elapsed > 1747735043947L) {
                        System.out.println(elapsed + "");
                  }
            }
      }

      /**
       * The whole list goes into one transaction, so if any entity fails, none of them are kept.
       * An empty list commits an empty transaction.
       */
      @Override
      public void insertAll(final List<MaterialInfo> materialInfoList) {
            long startTime = System.currentTimeMillis();
            this.__db.assertNotSuspendingTransaction();
            this.__db.beginTransaction();
            try {
                  // The adapter walks the list, binding and executing its one compiled statement
                  // for each element.
                  this.__insertionAdapterOfMaterialInfo.insert(materialInfoList);
                  this.__db.setTransactionSuccessful();
            } finally {
                  this.__db.endTransaction();
                  long elapsed = System.currentTimeMillis() - startTime;
                  if (elapsed > 1747735043947L) {
                        System.out.println(elapsed + "");
                  }
            }
      }

      /**
       * Runs the shared delete statement with lastDayInYear as its only argument and returns
       * executeUpdateDelete's count of affected rows, which is 0 when nothing matches.
       */
      @Override
      public int deleteByInsertDayInYear(final int lastDayInYear) {
            long startTime = System.currentTimeMillis();
            this.__db.assertNotSuspendingTransaction();
            // acquire hands out the shared compiled statement. It must be released even on
            // failure, and the finally block does that after endTransaction.
            final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByInsertDayInYear.acquire();
            int _argIndex = 1;
            // The argument is bound before the transaction begins and stays bound through
            // execution.
            _stmt.bindLong(_argIndex, lastDayInYear);
            this.__db.beginTransaction();
            try {
                  final int _tmp = _stmt.executeUpdateDelete();
                  this.__db.setTransactionSuccessful();
                  // Returning from inside try still runs finally: the transaction ends
                  // (committing, since success was marked) and the statement is released before
                  // the count reaches the caller.
                  return _tmp;
            } finally {
                  this.__db.endTransaction();
                  this.__preparedStmtOfDeleteByInsertDayInYear.release(_stmt);
                  long elapsed = System.currentTimeMillis() - startTime;
                  if (elapsed > 1747735043947L) {
                        System.out.println(elapsed + "");
                  }
            }
      }

      /**
       * Returns each row the query selects for the bound sessionId as a new MaterialInfo, in
       * cursor order; no match yields an empty list, not null.
       */
      @Override
      public List<MaterialInfo> findBySessionId(final String sessionId) {
            long startTime = System.currentTimeMillis();
            final String _tmp = StringDecoder.encode("");
            final String _sql = StringDecoder.encode("");
            final int _argCount = 1;
            // Takes a pooled query sized for one argument. release in finally returns it to the
            // pool, so it must not be used after this method returns.
            final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
            int _argIndex = 1;
            // A null sessionId is bound as SQL NULL; bindString only receives non-null values.
            if (sessionId == null) {
                  _statement.bindNull(_argIndex);
            } else {
                  _statement.bindString(_argIndex, sessionId);
            }
            this.__db.assertNotSuspendingTransaction();
            // false means the cursor is not copied into memory first, and null means no
            // cancellation signal; the cursor is closed in finally.
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
                  // Column indexes are resolved by name once, before iterating.
                  // getColumnIndexOrThrow throws IllegalArgumentException if the result lacks a
                  // column, so a schema mismatch fails at once rather than row by row.
                  final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.encode(""));
                  final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.encode(""));
                  final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.encode(""));
                  final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.encode(""));
                  final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.encode(""));
                  final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.encode(""));
                  final int _cursorIndexOfInsertDayInYear = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.encode(""));
                  // Presizing with getCount avoids regrowth; a count of zero gives an empty list.
                  final List<MaterialInfo> _result = new ArrayList<MaterialInfo>(_cursor.getCount());
                  while (_cursor.moveToNext()) {
                        final MaterialInfo _item;
                        _item = new MaterialInfo();
                        final int _tmpId;
                        // id is read with getInt, while bindValues writes it with bindLong.
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.id = _tmpId;
                        final String _tmpSessionId;
                        // Each string column checks isNull first, so SQL NULL comes back as Java
                        // null and mirrors the bindNull branches on insert.
                        if (_cursor.isNull(_cursorIndexOfSessionId)) {
                              _tmpSessionId = null;
                        } else {
                              _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
                        }
                        _item.sessionId = _tmpSessionId;
                        final String _tmpSourceId;
                        if (_cursor.isNull(_cursorIndexOfSourceId)) {
                              _tmpSourceId = null;
                        } else {
                              _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
                        }
                        _item.sourceId = _tmpSourceId;
                        final String _tmpRequestId;
                        if (_cursor.isNull(_cursorIndexOfRequestId)) {
                              _tmpRequestId = null;
                        } else {
                              _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
                        }
                        _item.requestId = _tmpRequestId;
                        final String _tmpPlacementId;
                        if (_cursor.isNull(_cursorIndexOfPlacementId)) {
                              _tmpPlacementId = null;
                        } else {
                              _tmpPlacementId = _cursor.getString(_cursorIndexOfPlacementId);
                        }
                        _item.placementId = _tmpPlacementId;
                        final long _tmpInsertTime;
                        // Both time columns are read with getLong, matching the bindLong calls on
                        // insert.
                        _tmpInsertTime = _cursor.getLong(_cursorIndexOfInsertTime);
                        _item.insertTime = _tmpInsertTime;
                        final long _tmpInsertDayInYear;
                        _tmpInsertDayInYear = _cursor.getLong(_cursorIndexOfInsertDayInYear);
                        _item.insertDayInYear = _tmpInsertDayInYear;
                        _result.add(_item);
                  }
                  return _result;
            } finally {
                  _cursor.close();
                  _statement.release();
                  long elapsed = System.currentTimeMillis() - startTime;
                  if (elapsed > 1747735043947L) {
                        System.out.println(elapsed + "");
                  }
            }
      }

      /**
       * Runs a one-argument query and returns the integer in column 0 of its first row.
       */
      @Override
      public int countByPlacementId(final String placementId) {
            long startTime = System.currentTimeMillis();
            final String _tmp = StringDecoder.encode("");
            final String _sql = StringDecoder.encode("");
            final int _argCount = 1;
            final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
            int _argIndex = 1;
            // A null placementId is bound as SQL NULL, as in findBySessionId.
            if (placementId == null) {
                  _statement.bindNull(_argIndex);
            } else {
                  _statement.bindString(_argIndex, placementId);
            }
            this.__db.assertNotSuspendingTransaction();
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
                  final int _result;
                  // moveToFirst is false when the query yields no row, and the result then
                  // defaults to 0. If the first row holds 4, the method returns 4.
                  if (_cursor.moveToFirst()) {
                        _result = _cursor.getInt(0);
                  } else {
                        _result = 0;
                  }
                  return _result;
            } finally {
                  _cursor.close();
                  _statement.release();
                  long elapsed = System.currentTimeMillis() - startTime;
                  if (elapsed > 1747735043947L) {
                        System.out.println(elapsed + "");
                  }
            }
      }

      /**
       * Same flow as countByPlacementId, with sourceId as the bound argument and 0 returned when
       * no row comes back.
       */
      @Override
      public int countBySourceId(final String sourceId) {
            long startTime = System.currentTimeMillis();
            final String _tmp = StringDecoder.encode("");
            final String _sql = StringDecoder.encode("");
            final int _argCount = 1;
            final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
            int _argIndex = 1;
            // A null sourceId is bound as SQL NULL.
            if (sourceId == null) {
                  _statement.bindNull(_argIndex);
            } else {
                  _statement.bindString(_argIndex, sourceId);
            }
            this.__db.assertNotSuspendingTransaction();
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
                  final int _result;
                  // Only column 0 of the first row is read; any further rows or columns are
                  // ignored.
                  if (_cursor.moveToFirst()) {
                        _result = _cursor.getInt(0);
                  } else {
                        _result = 0;
                  }
                  return _result;
            } finally {
                  _cursor.close();
                  _statement.release();
                  long elapsed = System.currentTimeMillis() - startTime;
                  if (elapsed > 1747735043947L) {
                        System.out.println(elapsed + "");
                  }
            }
      }

      /**
       * Uses the same row mapping as findBySessionId, but binds its int argument with bindLong,
       * widening it; for example, 45 is bound as 45L.
       */
      @Override
      public List<MaterialInfo> findByInsertDayInYear(final int insertDayInYear) {
            long startTime = System.currentTimeMillis();
            final String _tmp = StringDecoder.encode("");
            final String _sql = StringDecoder.encode("");
            final int _argCount = 1;
            final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
            int _argIndex = 1;
            _statement.bindLong(_argIndex, insertDayInYear);
            this.__db.assertNotSuspendingTransaction();
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
                  // Indexes are looked up by name, as in findBySessionId, so the column order in
                  // the SQL does not matter here.
                  final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.encode(""));
                  final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.encode(""));
                  final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.encode(""));
                  final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.encode(""));
                  final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.encode(""));
                  final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.encode(""));
                  final int _cursorIndexOfInsertDayInYear = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.encode(""));
                  final List<MaterialInfo> _result = new ArrayList<MaterialInfo>(_cursor.getCount());
                  while (_cursor.moveToNext()) {
                        final MaterialInfo _item;
                        _item = new MaterialInfo();
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.id = _tmpId;
                        final String _tmpSessionId;
                        if (_cursor.isNull(_cursorIndexOfSessionId)) {
                              _tmpSessionId = null;
                        } else {
                              _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
                        }
                        _item.sessionId = _tmpSessionId;
                        final String _tmpSourceId;
                        if (_cursor.isNull(_cursorIndexOfSourceId)) {
                              _tmpSourceId = null;
                        } else {
                              _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
                        }
                        _item.sourceId = _tmpSourceId;
                        final String _tmpRequestId;
                        if (_cursor.isNull(_cursorIndexOfRequestId)) {
                              _tmpRequestId = null;
                        } else {
                              _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
                        }
                        _item.requestId = _tmpRequestId;
                        final String _tmpPlacementId;
                        if (_cursor.isNull(_cursorIndexOfPlacementId)) {
                              _tmpPlacementId = null;
                        } else {
                              _tmpPlacementId = _cursor.getString(_cursorIndexOfPlacementId);
                        }
                        _item.placementId = _tmpPlacementId;
                        final long _tmpInsertTime;
                        _tmpInsertTime = _cursor.getLong(_cursorIndexOfInsertTime);
                        _item.insertTime = _tmpInsertTime;
                        final long _tmpInsertDayInYear;
                        _tmpInsertDayInYear = _cursor.getLong(_cursorIndexOfInsertDayInYear);
                        _item.insertDayInYear = _tmpInsertDayInYear;
                        _result.add(_item);
                  }
                  return _result;
            } finally {
                  _cursor.close();
                  _statement.release();
                  long elapsed = System.currentTimeMillis() - startTime;
                  if (elapsed > 1747735043947L) {
                        System.out.println(elapsed + "");
                  }
            }
      }

      /**
       * Returns every row the no-argument query selects, mapped the same way as the other list
       * queries; an empty result gives an empty list.
       */
      @Override
      public List<MaterialInfo> findAll() {
            long startTime = System.currentTimeMillis();
            final String _tmp = StringDecoder.encode("");
            final String _sql = StringDecoder.encode("");
            // With argCount 0 the pooled query has no parameter slots, and nothing is bound before
            // it runs.
            final int _argCount = 0;
            final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
            this.__db.assertNotSuspendingTransaction();
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
                  final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.encode(""));
                  final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.encode(""));
                  final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.encode(""));
                  final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.encode(""));
                  final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.encode(""));
                  final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.encode(""));
                  final int _cursorIndexOfInsertDayInYear = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.encode(""));
                  final List<MaterialInfo> _result = new ArrayList<MaterialInfo>(_cursor.getCount());
                  while (_cursor.moveToNext()) {
                        final MaterialInfo _item;
                        _item = new MaterialInfo();
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.id = _tmpId;
                        final String _tmpSessionId;
                        if (_cursor.isNull(_cursorIndexOfSessionId)) {
                              _tmpSessionId = null;
                        } else {
                              _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
                        }
                        _item.sessionId = _tmpSessionId;
                        final String _tmpSourceId;
                        if (_cursor.isNull(_cursorIndexOfSourceId)) {
                              _tmpSourceId = null;
                        } else {
                              _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
                        }
                        _item.sourceId = _tmpSourceId;
                        final String _tmpRequestId;
                        if (_cursor.isNull(_cursorIndexOfRequestId)) {
                              _tmpRequestId = null;
                        } else {
                              _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
                        }
                        _item.requestId = _tmpRequestId;
                        final String _tmpPlacementId;
                        if (_cursor.isNull(_cursorIndexOfPlacementId)) {
                              _tmpPlacementId = null;
                        } else {
                              _tmpPlacementId = _cursor.getString(_cursorIndexOfPlacementId);
                        }
                        _item.placementId = _tmpPlacementId;
                        final long _tmpInsertTime;
                        _tmpInsertTime = _cursor.getLong(_cursorIndexOfInsertTime);
                        _item.insertTime = _tmpInsertTime;
                        final long _tmpInsertDayInYear;
                        _tmpInsertDayInYear = _cursor.getLong(_cursorIndexOfInsertDayInYear);
                        _item.insertDayInYear = _tmpInsertDayInYear;
                        _result.add(_item);
                  }
                  return _result;
            } finally {
                  // The cursor is closed before the statement goes back to the pool, whether the
                  // mapping finished or threw.
                  _cursor.close();
                  _statement.release();
                  long elapsed = System.currentTimeMillis() - startTime;
                  if (elapsed > 1747735043947L) {
                        System.out.println(elapsed + "");
                  }
            }
      }
}
