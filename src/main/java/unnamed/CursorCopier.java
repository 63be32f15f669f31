package unnamed;

import android.database.AbstractWindowedCursor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Build;

public class CursorCopier {
  /**
   * Runs {@link SqlConnection#query} on the database, but allows the caller to
   * specify that the returned {@link Cursor} should be a copy of the data rather than wrapping the underlying
   * database's {@link Cursor}.
   */
  public static Cursor queryCopied(SqlDatabase database, SqlQuery query, boolean copyIfNeeded) {
    database.assertNotMainThread();
    database.assertNotSuspendingTransaction();
    Cursor cursor = ((SqlConnection) ((SqlOpenHelper) database.openHelper).getWritableDatabase()).query(query);
    // Only windowed cursors can be copied. Any other cursor is returned as is.
    if (copyIfNeeded && cursor instanceof AbstractWindowedCursor) {
      return copy((AbstractWindowedCursor) cursor);
    } else {
      return cursor;
    }
  }

  /**
   * Returns the same cursor when the window already holds every row. Otherwise copies all rows
   * into a MatrixCursor and closes the source.
   */
  private static Cursor copy(AbstractWindowedCursor window) {
    int rows = window.getCount();
    int size =
        window.hasWindow() ? window.getWindow().getNumRows() : rows;
    // For example, 500 rows with a 300-row window are copied. Without a window, size equals rows,
    // so API 23 and above skip copying.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && size >= rows) {
      // All of the rows fit in the window on API 23 and above,
      // just use the provided cursor.
      return window;
    } else {
      try {
        MatrixCursor cursor =
            new MatrixCursor(window.getColumnNames(), window.getCount());
        // Copying starts from the current position. A fresh cursor sits before the first row, so
        // every row is copied.
        while (window.moveToNext()) {
          Object[] columnValues = new Object[window.getColumnCount()];
          for (int i = 0; i < window.getColumnCount(); i++) {
            int type = window.getType(i);

            switch (type) {
              // Floats are read as double and integers as long to keep full precision.
              case Cursor.FIELD_TYPE_FLOAT:
                columnValues[i] = window.getDouble(i);
                break;
              case Cursor.FIELD_TYPE_INTEGER:
                columnValues[i] = window.getLong(i);
                break;
              case Cursor.FIELD_TYPE_NULL:
                columnValues[i] = null;
                break;
              case Cursor.FIELD_TYPE_STRING:
                columnValues[i] = window.getString(i);
                break;
              case Cursor.FIELD_TYPE_BLOB:
                columnValues[i] = window.getBlob(i);
                break;
              default:
                // An unknown column type aborts the copy, and the finally block still closes the
                // source.
                throw new IllegalStateException();
            }

          }
          cursor.addRow(columnValues);
        }
        return cursor;
      } finally {
        // The source is closed on every path through the copy branch, so callers hold only the
        // MatrixCursor.
        window.close();
      }
    }
  }
}
