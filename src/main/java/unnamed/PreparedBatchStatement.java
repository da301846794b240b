/*
 * Prepares one SQL statement through the connection's DB when it is built, then collects bound
 * parameter values into an object array and hands them, with the batch size and autocommit mode,
 * to the database's executeBatch. Dates are converted before binding according to the connection's
 * configured date class.
 */
package unnamed;

import java.sql.Date;
import java.sql.SQLException;
import java.util.Calendar;

import org.sqlite.core.DB;
import org.sqlite.date.FastDateFormat;

public abstract class PreparedBatchStatement extends StatementBase {
    public int batchSize;
    public int columnCount;
    public int parameterCount;

    /**
     * db.prepare must run before the column-name, column-count and parameter-count queries,
     * because those queries read the statement pointer.
     */
    public PreparedBatchStatement(DbConnection connection, String sql) throws SQLException {
        super(connection);
        this.sql = sql;
        DB db = connection.getDatabase();
        db.prepare(this);
        resultSet.columnNames = db.column_names(pointer);
        columnCount = db.column_count(pointer);
        parameterCount = db.bind_parameter_count(pointer);
        batchSize = 0;
        batch = null;
        batchPosition = 0;
    }

    @Override
    public int getUpdateCount() throws SQLException {
        // Returns -1 when there is no statement handle, results are still waiting, or the result
        // set is open; otherwise it returns the database's change count.
        return pointer == 0L || resultsWaiting || resultSet.isOpen() ? -1 : this.connection.getDatabase().changes();
    }

    @Override
    public void clearBatch() throws SQLException {
        super.clearBatch();
        batchSize = 0;
    }

    @Override
    public int[] executeBatch() throws SQLException {
        // An empty batch returns an empty array without calling the database.
        if (batchSize == 0) {
            return new int[0];
        }
        try {
            return connection.getDatabase()
                    .executeBatch(pointer, batchSize, batch,
                            connection.getAutoCommit());
        } finally {
            // Runs in finally, so batchSize is reset to 0 even when the database call throws.
            clearBatch();
        }
    }

    public void bindDate(int pos,
                         Long time,
                         Calendar calendar) throws SQLException {
        ConnectionConfig config = connection.getConfig();
        switch (config.getDateClass()) {
            // TEXT formats the time with the configured pattern in the calendar's time zone.
            case TEXT:
                bindObject(pos,
                        FastDateFormat.getInstance(config.getDateStringFormat(), calendar.getTimeZone())
                                .format(new Date(time.longValue())));
                break;
            case REAL:
                // milliseconds since epoch to Julian day number
                bindObject(pos, new Double(time.longValue() / 8.64E07 + 2.4405875E06));
                break;
            default:
                // Long division truncates, e.g. 1500 with a multiplier of 1000 gives 1.
                bindObject(pos, new Long(time.longValue() / config.getDateMultiplier()));
                break;
        }
    }

    public void bindObject(int pos,
                           Object v) throws SQLException {
        checkOpen();
        // The array is allocated lazily on the first bind, with parameterCount slots.
        if (batch == null) {
            batch = new Object[parameterCount];
        }
        // pos is 1-based and offset by batchPosition, so pos 1 with batchPosition 0 writes index
        // 0; a pos outside the array throws ArrayIndexOutOfBoundsException.
        batch[batchPosition + pos - 1] = v;
    }
}
