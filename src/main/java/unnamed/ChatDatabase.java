/*
 * Keeps chat messages in a local SQLite file, with one table per friend holding that friend's
 * message history. On first use the constructor copies a prebuilt database from the app assets
 * when no non-empty file exists. It then opens the file writable through DatabaseHelper, whose
 * onUpgrade runs guarded ALTER TABLE statements and creates PRINTER_INFO when the stored version
 * is below 2. getInstance shares one instance and its open connection among callers. Per-friend
 * methods check tableExists first and then address the table by its quoted Friend_ name, so
 * createMessageTable must have run for a friend before its inserts and updates reach a table.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.valteno.universalmarketingmockup.AppController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class ChatDatabase {
    /**
     * Filled lazily by getInstance and reused afterward.
     */
    public static ChatDatabase instance;
    public static final String TAG = ChatDatabase.class.getSimpleName();
    /**
     * Replaced at the end of the constructor by the helper that owns the open writable connection.
     */
    public DatabaseHelper databaseHelper;
    /**
     * The writable connection that every query, insert and update in this class goes through.
     */
    public SQLiteDatabase database;
    /**
     * Resolved once, when the class loads, from the application context's database directory. The
     * constructor checks this file and may overwrite it with the asset copy.
     */
    public final static String databasePath = AppController.getInstance().getDatabasePath("umm_db_new").getAbsolutePath();

    /**
     * Builds the per-friend table name from the Friend_ prefix and the id. tableExists matches
     * this unquoted form against sqlite_master.
     */
    public static String friendTableName(String friendId) {
        return TextUtil.concat("Friend_", friendId);
    }

    /**
     * Wraps the name in double quotes and doubles any quote inside it, so SQLite reads it as one
     * identifier even when the id has spaces or symbols. For id 42 this gives "Friend_42" with the
     * quotes included.
     */
    private static String quotedFriendTableName(String friendId) {
        return "\"" + friendTableName(friendId).replace("\"", "\"\"") + "\"";
    }

    /**
     * Opens the database file at version 2. onUpgrade runs only when an existing file reports a
     * lower version.
     */
    public class DatabaseHelper extends SQLiteOpenHelper {
        /**
         * The cursor factory argument is not passed on. The superclass always receives null and
         * uses its default cursor.
         */
        public DatabaseHelper(Context paramContext, String paramString, SQLiteDatabase.CursorFactory paramCursorFactory, int paramInt) {
            super(paramContext, paramString, null, paramInt);
        }

        /**
         * Left empty: the schema arrives with the copied asset file, and Friend_ tables are made
         * later by createMessageTable.
         */
        @Override
        public void onCreate(SQLiteDatabase paramSQLiteDatabase) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int oldVersion, int newVersion) {
            String.format("IansSQLiteDatabase.onUpgrade(%d -> %d)", Integer.valueOf(oldVersion), Integer.valueOf(newVersion));
            // All upgrade work sits under this one check, so a file already at version 2 is left
            // unchanged.
            if (oldVersion < 2) {
                // Each ALTER runs only when LocalDatabase.hasColumn returns true for that table
                // and column. The checks go through LocalDatabase's own instance, while the ALTERs
                // run on paramSQLiteDatabase.
                if (LocalDatabase.getInstance().hasColumn("CATEGORY_LIST", "sublimation_flag"))
                    paramSQLiteDatabase.execSQL("ALTER TABLE CATEGORY_LIST ADD COLUMN sublimation_flag TEXT");
                if (LocalDatabase.getInstance().hasColumn("LOGIN_INFO", "device_id"))
                    paramSQLiteDatabase.execSQL("ALTER TABLE LOGIN_INFO ADD COLUMN device_id TEXT");
                if (LocalDatabase.getInstance().hasColumn("LOGIN_INFO", "imei_no"))
                    paramSQLiteDatabase.execSQL("ALTER TABLE LOGIN_INFO ADD COLUMN imei_no TEXT");
                if (LocalDatabase.getInstance().hasColumn("LOGIN_INFO", "payment_type"))
                    paramSQLiteDatabase.execSQL("ALTER TABLE LOGIN_INFO ADD COLUMN payment_type TEXT");
                if (LocalDatabase.getInstance().hasColumn("LOGIN_INFO", "mockup_txn_id"))
                    paramSQLiteDatabase.execSQL("ALTER TABLE LOGIN_INFO ADD COLUMN mockup_txn_id TEXT");
                if (LocalDatabase.getInstance().hasColumn("LOGIN_INFO", "mockup_payment_id"))
                    paramSQLiteDatabase.execSQL("ALTER TABLE LOGIN_INFO ADD COLUMN mockup_payment_id TEXT");
                if (LocalDatabase.getInstance().hasColumn("LOGIN_INFO", "gcm_id"))
                    paramSQLiteDatabase.execSQL("ALTER TABLE LOGIN_INFO ADD COLUMN gcm_id TEXT");
                if (LocalDatabase.getInstance().hasColumn("LOGIN_INFO", "sublimation_id"))
                    paramSQLiteDatabase.execSQL("ALTER TABLE LOGIN_INFO ADD COLUMN sublimation_id TEXT");
                if (LocalDatabase.getInstance().hasColumn("LOGIN_INFO", "sublimation_flag"))
                    paramSQLiteDatabase.execSQL("ALTER TABLE LOGIN_INFO ADD COLUMN sublimation_flag TEXT");
                if (LocalDatabase.getInstance().hasColumn("LOGIN_INFO", "is_rooted"))
                    paramSQLiteDatabase.execSQL("ALTER TABLE LOGIN_INFO ADD COLUMN is_rooted TEXT");
                if (LocalDatabase.getInstance().hasColumn("LOGIN_INFO", "mobile_number"))
                    paramSQLiteDatabase.execSQL("ALTER TABLE LOGIN_INFO ADD COLUMN mobile_number TEXT");
                if (LocalDatabase.getInstance().hasColumn("LOGIN_INFO", "is_data_posted"))
                    paramSQLiteDatabase.execSQL("ALTER TABLE LOGIN_INFO ADD COLUMN is_data_posted INTEGER");
                if (LocalDatabase.getInstance().hasColumn("LOGIN_INFO", "purchase_id"))
                    paramSQLiteDatabase.execSQL("ALTER TABLE LOGIN_INFO ADD COLUMN purchase_id TEXT");
                if (LocalDatabase.getInstance().hasColumn("LOGIN_INFO", "payment_id"))
                    paramSQLiteDatabase.execSQL("ALTER TABLE LOGIN_INFO ADD COLUMN payment_id TEXT");
                // Probes PRINTER_INFO with a query; if the query fails, the table is treated as
                // missing.
                boolean printerTableExists = false;
                Cursor cursor = null;
                try {
                    cursor = ChatDatabase.this.database.rawQuery("select * from PRINTER_INFO", null);
                    // A cursor's count is never below zero, so any query that completes, even on
                    // an empty table, marks the table as present.
                    if (cursor.getCount() != -1)
                        printerTableExists = true;
                } catch (Exception e) {
                    // a failed query is treated as a missing table
                } finally {
                    // Closes the probe cursor whether the query succeeded or threw.
                    if (cursor != null)
                        cursor.close();
                }
                // Creates PRINTER_INFO with printer_ai as its autoincrement key only when the
                // probe did not find it.
                if (!printerTableExists)
                    paramSQLiteDatabase.execSQL("create table PRINTER_INFO( product_id TEXT,printer_id INTEGER,printer_ai INTEGER PRIMARY KEY AUTOINCREMENT,printer_filename TEXT,type_id TEXT)");
            }
        }
    }

    /**
     * Creates the instance on the first call, which copies and opens the database, and returns the
     * same object on later calls.
     */
    public static ChatDatabase getInstance() {
        if (instance == null)
            instance = new ChatDatabase();
        return instance;
    }

    /**
     * Ensures a database file exists at databasePath, copying one from assets if needed, and
     * leaves the writable connection in database.
     */
    public ChatDatabase() {
		final String TAG = "MSDB";
        Boolean databaseExists;

        try {
            File file=new File(databasePath);
            // A missing file and a zero-length file both count as absent, so an empty file left at
            // the path is replaced by the asset copy.
            if(file.exists() && file.length()>0){
                databaseExists=true;
            }else{
                databaseExists=false;
            }
        } catch (SQLiteException e) {
            databaseExists = false;
            Log.e(TAG, "MasterDatabase: DatabaseHelper: _isDataBaseExists: Exception->" + e.getMessage());
        }

        if (!databaseExists) {
            databaseHelper = new DatabaseHelper(AppController.getInstance(), "umm_db_new", null, 2);

            // Opening and closing once makes SQLiteOpenHelper create the file at databasePath,
            // which the copy below then overwrites.
            databaseHelper.getReadableDatabase();
            databaseHelper.close();

            byte[] buffer = new byte[1024];
            InputStream myInput = null;
            OutputStream myOutput = null;
            int length;

            try {
                myInput = AppController.getInstance().getAssets().open("umm_db_new");
                myOutput = new FileOutputStream(databasePath);

                // Copies the asset into the database file 1024 bytes at a time. The loop stops
                // when read returns -1 at the end of the stream.
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }

                myOutput.flush();
                myOutput.close();
                myInput.close();

            } catch (IOException e) {
                // An I/O failure is only logged, and the constructor still goes on to open
                // whatever file is at the path.
                Log.e(TAG, "MasterDatabase: _initializeDataBase: Exception->" + e.getMessage());
            }
        }

        // getWritableDatabase may run onUpgrade before returning, which is before the database
        // field is assigned.
        databaseHelper = new DatabaseHelper(AppController.getInstance(), "umm_db_new", null, 2);
        database = databaseHelper.getWritableDatabase();
    }

    /**
     * Drops any existing table for this friend before creating it, so calling this for a friend
     * who already has a table deletes their stored messages.
     */
    public void createMessageTable(String userid) {
        database.execSQL("DROP TABLE IF EXISTS "
                + quotedFriendTableName(userid));

        // Builds the schema: message_unique_id is an autoincrement integer key, and every other
        // column is text, including the flags such as isdelivered and isfailed.
        StringBuilder ss = new StringBuilder();
        ss.append("create table ");
        ss.append(quotedFriendTableName(userid));
        ss.append("(");
        ss.append("message_unique_id");
        ss.append(" integer primary key autoincrement, ");
        ss.append("message_id");
        ss.append(" text,");
        ss.append("sender_id");
        ss.append(" text,");
        ss.append("receiver_id");
        ss.append(" text,");
        ss.append("content_value");
        ss.append(" text,");
        ss.append("content_type_id");
        ss.append(" text,");
        ss.append("isdelivered");
        ss.append(" text,");
        ss.append("unread_message");
        ss.append(" text,");
        ss.append("custom_message_id");
        ss.append(" text,");
        ss.append("message_date_time");
        ss.append(" text,");
        ss.append("isfailed");
        ss.append(" text,");
        ss.append("issent");
        ss.append(" text,");
        ss.append("isdeleted");
        ss.append(" text,");
        ss.append("isedited");
        ss.append(" text,");
        ss.append("reply_of_msgid");
        ss.append(" text)");
        database.execSQL(ss.toString());
    }

    /**
     * Uses userid as the table name exactly as passed, with no Friend_ prefix and no quoting.
     * Returns the new row id cast to int, or -1 when the insert fails or throws, and ignores name.
     */
    public int addMessage(String userid, String name, ContentValues values) {
        long _add = -1;
        try {
            _add = database.insert(userid, null, values);
        } catch (Exception e) {
            Log.e("MSDB", "MasterDatabase: add: Exception->" + e.getMessage() + "");
        }
        return (int) _add;
    }

    /**
     * Passes all arguments straight to SQLiteDatabase.query, and the caller must close the
     * returned cursor.
     */
    public Cursor query(String table, String[] columns, String selection, String[] args, String groupBy, String having, String orderBy) {
        return database.query(table, columns, selection, args, groupBy, having, orderBy);
    }

    /** Returns the new row id cast to int, or -1 when the insert fails. */
    public int insert(String table, String nullColumnHack, ContentValues values) {
        return (int) database.insert(table, nullColumnHack, values);
    }

    /**
     * Forwards only columns, selection and orderBy, so selection must carry no ? placeholders. The
     * table name is used exactly as passed.
     */
    public Cursor queryMessages(String userid, String[] columns, String selection, String[] args, String groupby, String having, String orderBy) {
        return database.query(userid, columns, selection, null, null, null, orderBy);
    }

    /**
     * Writes one message row into the friend's table named by TABLE_NAME and only logs when that
     * table does not exist. The insert result is not checked.
     */
    public void insertMessageHistory(String message_id, String sender_id, String receiver_id,
                                     String content_value, String content_type_id, String is_delivered,
                                     String unread_message, String TABLE_NAME, String message_date_time,
                                     String custom_message_id, String is_failed, String IS_EDITED,
                                     String IS_DELETED, String IS_SENT, String REPLY_OF_MSGID) {
        if (tableExists(TABLE_NAME)) {
            // Starts the values with the date-time and message id and then adds the rest of the
            // columns, with each flag stored as the given text.
            ContentValues values = ContentValuesOf.pairs("message_date_time", message_date_time, "message_id", message_id);
            values.put("sender_id", sender_id);
            values.put("receiver_id", receiver_id);
            values.put("content_value", content_value);
            values.put("content_type_id", content_type_id);
            values.put("isdelivered", is_delivered);
            values.put("unread_message", unread_message);
            values.put("custom_message_id", custom_message_id);
            values.put("isfailed", is_failed);
            values.put("isdeleted", IS_DELETED);
            values.put("isedited", IS_EDITED);
            values.put("issent", IS_SENT);
            values.put("reply_of_msgid", REPLY_OF_MSGID);
            database.insert(quotedFriendTableName(TABLE_NAME), null, values);
        } else
            Log.e(TAG, "table not exist insertIntoMessageHistory " + "TABLE_NAME" + friendTableName(TABLE_NAME));
    }

    /**
     * Returns true when sqlite_master lists a table named Friend_ plus table_name.
     */
    public boolean tableExists(String table_name) {
        boolean flag = false;
        // Binds the name as a parameter, so quotes in the id need no escaping here, unlike the
        // quoted form used in the SQL statements.
        Cursor cursor = database.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{friendTableName(table_name)});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                flag = true;
            }
            cursor.close();
            return flag;
        }
        return false;
    }

    /**
     * Returns a map with the keys senderId and contentValue for the row whose message_id matches.
     * The map is empty when the table is missing or no row matches.
     */
    public HashMap<String, String> selectMessageByMsgId(String TABLE_NAME, String message_id) {
        HashMap<String, String> userMap = new HashMap<>();
        if (tableExists(TABLE_NAME)) {
            Cursor cursor = database.rawQuery("select * from " + quotedFriendTableName(TABLE_NAME) + " where message_id" + " =?", new String[]{String.valueOf(message_id)});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {

                        // A fresh map is made for each row, so when several rows share the id, the
                        // last row's values are the ones returned.
                        userMap = new HashMap<>();
                        String lastmsgid = cursor.getString(cursor.getColumnIndex("message_id"));
                        String content_value = cursor.getString(cursor.getColumnIndex("content_value"));
                        userMap.put("senderId", cursor.getString(cursor.getColumnIndex("sender_id")));
                        userMap.put("contentValue", content_value);

                    } while (cursor.moveToNext());
                }
            }
        } else
            Log.e(TAG, "table not exist selectMessageFromMsgId");
        return userMap;
    }

    /**
     * Loads every row of the friend's table and returns the count. There is no tableExists check,
     * so a missing table makes rawQuery throw.
     */
    public int countMessages(String table_name) {
        Cursor c = database.rawQuery("select * from " + quotedFriendTableName(table_name), null);
        return c.getCount();
    }

    /**
     * Returns a cursor over the rows with this message_id, or null when the friend's table does
     * not exist. The caller must close a non-null cursor.
     */
    public Cursor selectMessageHistoryByMessageId(String TABLE_NAME, String message_id) {
        Cursor mCursor = null;
        if (tableExists(TABLE_NAME)) {
            mCursor = database.rawQuery("select * from " + quotedFriendTableName(TABLE_NAME) + " where message_id" + "=?", new String[]{String.valueOf(message_id)});
        } else {
            Log.e(TAG, "table not exist selectMessageHistoryByMessageID " + "tablename" + friendTableName(TABLE_NAME));
        }
        return mCursor;
    }

    /**
     * Returns a cursor over every row of the friend's table, or null without logging when the
     * table is missing.
     */
    public Cursor selectAllMessages(String TABLE_NAME) {
        Cursor mCursor = null;
        if (tableExists(TABLE_NAME)) {
            mCursor = database.rawQuery("select * from " + quotedFriendTableName(TABLE_NAME), null);
        }
        return mCursor;
    }

    /**
     * Counts the rows whose sender_id equals the friend id used for the table name and whose
     * unread_message equals status. Returns 0 and logs when the table is missing.
     */
    public int countUnreadMessages(String TABLE_NAME, String status) {
		
		if (tableExists(TABLE_NAME)) {
			Cursor c = database.rawQuery("select * from " + quotedFriendTableName(TABLE_NAME) + " where sender_id" + "=?" + " and " + "unread_message" + "=?", new String[]{String.valueOf(TABLE_NAME), String.valueOf(status)});
            return c.getCount();
		}
		
        Log.e(TAG, "table not exist selectMessageHistoryUnread");
        return 0;
    }

    /**
     * Sets isdeleted, isedited and content_value on every row of the friend's table whose
     * message_id matches. It does nothing but log when the table is missing.
     */
    public void updateMessageHistory(String paramString, String message_id, String content_value, String is_edited,String is_deleted) {
        if (tableExists(paramString)) {
            ContentValues values = new ContentValues();
            String where = "message_id = ?";
            String[] whereArgs = {
                    String.valueOf(message_id)
            };
            values.put("isdeleted", is_deleted);
            values.put("isedited", is_edited);
            values.put("content_value", content_value);
            values.put("content_value", content_value);
            database.update(quotedFriendTableName(paramString), values, where, whereArgs);
        } else {
            Log.e(TAG, "table not exist updateMessageHistory " + "TABLE_NAME" + friendTableName(paramString));
        }
    }

    /**
     * Sets isdelivered on the rows matching message_id. Exceptions from the update are logged
     * rather than thrown.
     */
    public void updateMessageDelivery(String TABLE_NAME, String message_id,String is_delivered) {
        if (tableExists(TABLE_NAME)) {
            try {
                ContentValues values = new ContentValues();
                String where = "message_id = ?";
                String[] whereArgs = {
                        String.valueOf(message_id)
                };
                values.put("isdelivered", is_delivered);
                database.update(quotedFriendTableName(TABLE_NAME), values, where, whereArgs);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        } else
            LogHelper.error("table not exist updateMessageDelivery userid",TABLE_NAME,TAG );
    }
	
    /**
     * message_id serves both as the friend id naming the table and as the sender_id value matched,
     * so status is written to unread_message on every row that friend sent.
     */
    public void updateMessageHistoryUnread(String message_id, String status) {

        if (tableExists(message_id)) {
            database.execSQL("update " + quotedFriendTableName(message_id) + " set unread_message" + "=?" + " where sender_id" + "=?",
                    new Object[]{String.valueOf(status), String.valueOf(message_id)});
        } else {
            Log.e(TAG, "table not exist updateMessageHistoryUnread");
        }
    }

}
