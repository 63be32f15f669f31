/*
 * Adapts a SQLiteProgram to ProgramHandle, so closing the handle closes the wrapped program.
 */
package unnamed;

import android.database.sqlite.SQLiteProgram;

public class SqliteProgramCloser implements ProgramHandle {
    public final SQLiteProgram program;

    public SqliteProgramCloser(final SQLiteProgram program) {
        this.program = program;
    }

    @Override public void close() {
        program.close();
    }
}
