/*
 * Builds and runs CREATE TABLE and DROP TABLE statements for a table owned by a SQLiteDao. Columns
 * are added one at a time with addColumn(), and each is rendered at once into a "name TYPE
 * keywords" fragment. A composite key comes from primary(), and any number of UNIQUE constraints
 * come from unique(). create() joins the column fragments, the table-level primary key and the
 * unique constraints into one CREATE TABLE IF NOT EXISTS statement and executes it in a
 * transaction. mPrimaryKey is shared between addColumn() and primary(): it holds either the
 * rendered key clause or a marker meaning a column already declared itself primary.
 */
package com.vivo.network.okhttp3.vivo.db;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.db.wrapper.SQLiteDatabaseWrapper;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.ArrayList;

public class QueryTable {
    /**
     * Stored in mPrimaryKey instead of a clause when addColumn() gives a column the primary
     * property; primary() and create() compare against it.
     */
    private static final String PRIMARY_KEY_SETTED = "primary_setted";
    private static final String TAG = "QueryTable";
    public SQLiteDao mDao;
    public String mTableName;

    /**
     * Each entry is a finished column definition such as "id INTEGER NOT NULL ", and create()
     * joins them with commas.
     */
    public ArrayList<String> mColumns = new ArrayList<>();
    public String mPrimaryKey;
    public ArrayList<String> mUniques = new ArrayList<>();

    public QueryTable(SQLiteDao dao) {
        mDao = dao;
    }

    public QueryTable table(String tableName) {
        mTableName = tableName;
        return this;
    }

    /**
     * Uses conflict action 0 for the key clause.
     */
    public QueryTable primary(String... names) throws Exception {
        return primary(names, 0);
    }

    public QueryTable primary(String[] names, @Flags.ConflictAction int action) throws Exception {
        if (names == null || names.length < 1) {
            String errMsgDetail = "names is null or names.length < 1";
            LogUtils.e(TAG, errMsgDetail);
            throw new Exception(errMsgDetail);
        }

        // Only a primary key declared on a column is detected here; a second call to primary()
        // without one simply replaces the earlier clause.
        if (TextUtils.equals(mPrimaryKey, PRIMARY_KEY_SETTED)) {
            String errMsgDetail = "duplicate set primary key";
            LogUtils.e(TAG, errMsgDetail);
            throw new Exception(errMsgDetail);
        }

        // PRIMARY KEY ( column1,column2,column3... ) @onConflict;
        StringBuilder builder = new StringBuilder("PRIMARY KEY ");
        builder.append("( ");
        for (int i = 0; i < names.length; i++) {
            builder.append(names[i]);
            if (i < names.length - 1) {
                builder.append(",");
            }
        }
        builder.append(" )");

        // The text returned by Flags.getConflictAction is appended right after the closing
        // parenthesis. Example: names ["a","b"] give "PRIMARY KEY ( a,b )" followed by that text.
        builder.append(Flags.getConflictAction(action));

        mPrimaryKey = builder.toString();
        return this;
    }

    public QueryTable unique(String[] names, @Flags.ConflictAction int action) throws Exception {
        // Unlike primary(), a UNIQUE constraint needs an action that Flags.isDefault does not
        // report as default.
        if (names == null || names.length < 1 || Flags.isDefault(action)) {
            String errMsgDetail = "names is null or names.length < 1 or action is default";
            LogUtils.e(TAG, errMsgDetail);
            throw new Exception(errMsgDetail);
        }

        // UNIQUE ( column1,column2,column3... ) @onConflict;
        StringBuilder builder = new StringBuilder("UNIQUE ");
        builder.append("( ");
        for (int i = 0; i < names.length; i++) {
            builder.append(names[i]);
            if (i < names.length - 1) {
                builder.append(",");
            }
        }
        builder.append(" )");

        builder.append(Flags.getConflictAction(action));

        // Constraints accumulate, so each call adds another UNIQUE clause to the table.
        mUniques.add(builder.toString());
        return this;
    }

    public QueryTable addColumn(String name, Class clazz) throws Exception {
        return addColumn(name, clazz, 0);
    }

    /**
     * Maps the Java type to a column type. int, long and boolean, boxed or primitive, become
     * INTEGER; float and double become DOUBLE; String becomes VARCHAR; any other class throws.
     * Auto-increment is refused for DOUBLE and VARCHAR columns, so INTEGER is the only type that
     * accepts it.
     */
    public QueryTable addColumn(String name, Class clazz, @Flags.Property int property) throws Exception {
        // column_name column_type @keywords;
        // keywords is properties including primary, not null;
        StringBuilder builder = new StringBuilder(name);

        if (int.class.equals(clazz) || Integer.class.equals(clazz) ||
                long.class.equals(clazz) || Long.class.equals(clazz) ||
                boolean.class.equals(clazz) || Boolean.class.equals(clazz)) {
            builder.append(" INTEGER");
        } else if (Float.class.equals(clazz) || float.class.equals(clazz) ||
                Double.class.equals(clazz) || double.class.equals(clazz)) {
            builder.append(" DOUBLE");
            if (Flags.containsPropAutoIncrement(property)) {
                String errMsgDetail = "double column not support auto-increment";
                LogUtils.e(TAG, errMsgDetail);
                throw new Exception(errMsgDetail);
            }
        } else if (String.class.equals(clazz)) {
            builder.append(" VARCHAR");
            if (Flags.containsPropAutoIncrement(property)) {
                String errMsgDetail = "string column not support auto-increment";
                LogUtils.e(TAG, errMsgDetail);
                throw new Exception(errMsgDetail);
            }
        } else {
            String errMsgDetail = "unknown type obj " + clazz;
            LogUtils.e(TAG, errMsgDetail);
            throw new Exception(errMsgDetail);
        }

        // Keywords follow the type in a fixed order: NOT NULL, PRIMARY KEY, AUTOINCREMENT.
        // Example: a Long column "id" with the primary and auto-increment flags becomes "id
        // INTEGER PRIMARY KEY  AUTOINCREMENT ".
        if (Flags.containsPropNotNull(property)) {
            builder.append(" NOT NULL ");
        }

        if (Flags.containsPropPrimary(property)) {
            builder.append(" PRIMARY KEY ");
            // Replacing mPrimaryKey with the marker makes later primary() calls throw, and makes
            // create() leave out any key clause that primary() stored earlier.
            mPrimaryKey = PRIMARY_KEY_SETTED;
        }

        if (Flags.containsPropAutoIncrement(property)) {
            builder.append(" AUTOINCREMENT ");
        }

        mColumns.add(builder.toString());
        return this;
    }

    /**
     * Requires an open database, a table name and at least one column; the constraints are
     * optional.
     */
    public boolean create() throws Exception {
        if (mDao == null || mDao.isClosed()) {
            String errMsgDetail = "db is null or closed";
            LogUtils.e(TAG, errMsgDetail);
            throw new Exception(errMsgDetail);
        }

        if (TextUtils.isEmpty(mTableName)) {
            String errMsgDetail = "table name is empty";
            LogUtils.e(TAG, errMsgDetail);
            throw new Exception(errMsgDetail);
        }

        if (mColumns == null || mColumns.size() < 1) {
            String errMsgDetail = "table columns is empty";
            LogUtils.e(TAG, errMsgDetail);
            throw new Exception(errMsgDetail);
        }

        SQLiteDatabaseWrapper db = mDao.getDatabase();
        try {
            // CREATE TABLE IF NOT EXISTS table_name (
            // column_name1 column_type1 @keywords,
            // column_name2 column_type2 @keywords,
            // column_name3 column_type3 @keywords,
            // PRIMARY KEY (column_names) @onConflict,
            // UNIQUE (column_names) @onConflict,
            // );
            StringBuilder builder = new StringBuilder();
            builder.append("CREATE TABLE IF NOT EXISTS ");
            builder.append(mTableName);
            builder.append(" (");
            for (int i = 0; i < mColumns.size(); i++) {
                builder.append(mColumns.get(i));
                if (i < mColumns.size() - 1) {
                    builder.append(",");
                }
            }

            // The columns get a separating comma before the key clause, and the key clause gets
            // one before the first UNIQUE only when uniques exist, so no trailing comma is
            // produced. Example: columns "id INTEGER" and "name VARCHAR", a key on id and one
            // unique on name give "CREATE TABLE IF NOT EXISTS t (id INTEGER,name VARCHAR, PRIMARY
            // KEY ( id ) ,UNIQUE ( name ));", with each constraint also carrying its
            // conflict-action text before the next separator.
            if (!TextUtils.isEmpty(mPrimaryKey) && !TextUtils.equals(mPrimaryKey, PRIMARY_KEY_SETTED)) {
                builder.append(", ");
                builder.append(mPrimaryKey)
                        .append(" ");
                if (mUniques.size() > 0) {
                    builder.append(",");
                }
            } else if (mUniques.size() > 0) {
                builder.append(", ");//when unique has items, need code a split
            }

            for (int i = 0; i < mUniques.size(); i++) {
                builder.append(mUniques.get(i));
                if (i < mUniques.size() - 1) {
                    builder.append(",");
                }
            }

            builder.append(");");

            db.beginTransaction();
            db.execSQL(builder.toString());
            // Success is marked only after execSQL returned; the finally block ends any open
            // transaction on success or failure.
            db.setTransactionSuccessful();
            return true;
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        } finally {
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    /**
     * Needs only an open database and a table name; IF EXISTS keeps a missing table from failing
     * the call.
     */
    public boolean drop() throws Exception {
        if (mDao == null || mDao.isClosed()) {
            String errMsgDetail = "db is null or closed";
            LogUtils.e(TAG, errMsgDetail);
            throw new Exception(errMsgDetail);
        }

        if (TextUtils.isEmpty(mTableName)) {
            String errMsgDetail = "table name is empty";
            LogUtils.e(TAG, errMsgDetail);
            throw new Exception(errMsgDetail);
        }

        SQLiteDatabaseWrapper db = mDao.getDatabase();
        try {
            String table = mTableName;

            db.beginTransaction();
            db.execSQL("DROP TABLE IF EXISTS " + table);
            db.setTransactionSuccessful();
            return true;
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        } finally {
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
    }
}
