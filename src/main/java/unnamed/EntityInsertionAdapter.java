package unnamed;

/**
 * An INSERT adapter class that can insert a single entity type into its database table.
 *
 * @param <T> The type of the entity that this adapter can insert.
 */

public abstract class EntityInsertionAdapter<T> extends EntityInsertionBase {
    public EntityInsertionAdapter(DatabaseSource database) {
        super(database);
    }

    /**
     * Bind an entity's fields to a statement's parameters for INSERT command.
     *
     * @param statement The sql statement.
     * @param entity    The entity to read values from.
     */
    public abstract void bind(SqlStatement statement, T entity);

    /**
     * The statement is released in finally, so it goes back even when bind or executeInsert
     * throws.
     */
    public final void insert(T entity) {
        // The statement comes from acquire, and every acquire must be matched by the release
        // below.
        final SqlStatement stmt = acquire();
        try {
            bind(stmt, entity);
            stmt.statement.executeInsert();
        } finally {
            release(stmt);
        }
    }

}
