/*
 * Migrates four on-device SQLite databases of analytics events from older schemas, each through a
 * nested helper that extends BaseEventDbHelper. Each helper's onUpgrade enters a switch at the
 * stored version and falls through one upgrade method per version step, so a version-1 database
 * runs every step in order. Each step runs in its own transaction, which commits only when
 * setTransactionSuccessful is reached and otherwise rolls back; the step returns true or false,
 * and that result is only logged. Older single-table layouts are renamed to per-key tables, copied
 * into event tables built by createEventTable, and then dropped. The last step of each helper
 * hands over to upgradeToLatest.
 */
package com.vivo.analytics.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.android.tools.r8.a_2;
import com.vivo.analytics.core.log.Logger;
import com.vivo.analytics.core.util.DbNameResolver;
import com.vivo.analytics.database.DbUtils;

import java.util.List;

public final class EventDbHelpers {
    private static final String logTag = "EventDBHelpers";

    /**
     * Helper for the database whose legacy table is trace; its steps move trace rows into per-key
     * event tables.
     */
    public static class DataReportDbHelper extends BaseEventDbHelper {
        private static final int upgradeStep = 4;

        /**
         * Column names of the legacy trace table that the upgrade steps migrate; the SQL below
         * spells these names out as literals instead of using the constants.
         */
        @Deprecated
        public interface TraceColumns {
            public static final String id = "_id";
            public static final String eventId = "event_id";
            public static final String data = "data";
            public static final String parentId = "parent_id";
            public static final String type = "type";
            public static final String originType = "origin_type";
            public static final String createdAt = "created_at";
            public static final String dataSize = "data_size";
            public static final String tableName = "trace";
        }

        /**
         * Resolves the database name from "DataReportDB" through nameResolver and passes the fixed
         * value 101, then 4, the version the last upgrade step reaches, and str, to the base
         * helper.
         */
        public DataReportDbHelper(Context context, String str, DbNameResolver nameResolver) {
            super(context, 101, nameResolver.resolve("DataReportDB"), 4, str);
        }

        /**
         * Adds origin_type to the single trace table and renames it with the suffix for this
         * helper's tableKey, so the next step can find it among the per-key trace tables.
         */
        private boolean upgradeFrom1To2(SQLiteDatabase db) {
            try {
                db.beginTransaction();
                db.execSQL("ALTER TABLE trace ADD COLUMN origin_type INTEGER");
                db.execSQL("ALTER TABLE trace RENAME TO trace" + tableSuffix(tableKey));
                db.setTransactionSuccessful();
            } catch (Throwable e) {
                try {
                    if (Logger.debug) {
                        Logger.error(EventDbHelpers.logTag, "upgrade1_2() exception!", e);
                    }
                } finally {
                    DbUtils.endTransaction(db);
                }
                return false;
            }
            // Reached only when no exception was thrown, so the transaction was marked successful
            // and is committed here.
            DbUtils.endTransaction(db);
            return true;
        }

        /**
         * Converts every per-key trace table into an event table for the same key. The keys are
         * listed before the transaction starts, and an empty list still drops time_idx and
         * commits.
         */
        private boolean upgradeFrom2To3(SQLiteDatabase db) {
            List<String> tableKeys = listTableKeys(db, "trace");
            try {
                db.beginTransaction();
                db.execSQL("DROP INDEX IF EXISTS time_idx");
                // A single ContentValues is reused and cleared before each update, so each update
                // writes only the type column.
                ContentValues contentValues = new ContentValues();
                for (String key : tableKeys) {
                    String oldTable = "trace" + tableSuffix(key);
                    db.execSQL("ALTER TABLE " + oldTable + " ADD COLUMN data_size INTEGER");
                    db.execSQL("ALTER TABLE " + oldTable + " ADD COLUMN event_id TEXT");
                    contentValues.clear();
                    // Order matters: 1 becomes 3 and 2 becomes 4 first, then 3 becomes 2 and 4
                    // becomes 1. A row stored as 1 therefore ends as 2, a row stored as 2 ends as
                    // 1, and rows already holding 3 or 4 also end as 2 or 1.
                    contentValues.put("type", 3);
                    db.update(oldTable, contentValues, "type = 1", null);
                    contentValues.clear();
                    contentValues.put("type", 4);
                    db.update(oldTable, contentValues, "type = 2", null);
                    contentValues.clear();
                    contentValues.put("type", 2);
                    db.update(oldTable, contentValues, "type = 3", null);
                    contentValues.clear();
                    contentValues.put("type", 1);
                    db.update(oldTable, contentValues, "type = 4", null);
                    // The event table for this key must exist before the INSERT below copies into
                    // it.
                    createEventTable(db, key);
                    // Copies the rows with type feeding data_type; origin_type here is the column
                    // that upgradeFrom1To2 added, and _id is not in the copied column list.
                    db.execSQL("INSERT INTO event" + tableSuffix(key) + " (event_id, data, parent_id, data_type, origin_type, created_at, data_size ) SELECT event_id, data, parent_id, type, origin_type, created_at, data_size FROM " + oldTable);
                    // The drop runs inside the same transaction, so a failure for any key rolls
                    // back the copies and drops of every key.
                    dropTable(db, "trace", key);
                }
                db.setTransactionSuccessful();
            } catch (Throwable e) {
                try {
                    if (Logger.debug) {
                        Logger.error(EventDbHelpers.logTag, "upgrade2_3() exception!", e);
                    }
                } finally {
                    DbUtils.endTransaction(db);
                }
                return false;
            }
            DbUtils.endTransaction(db);
            return true;
        }

        /**
         * The final step hands the schema to upgradeToLatest in the base helper and reports that
         * method's result.
         */
        private boolean upgradeFrom3To4(SQLiteDatabase db) {
            return upgradeToLatest(db);
        }

        /**
         * Each step's boolean is only logged, so a failed step does not stop the later ones, and
         * newVersion is never read. Any oldVersion below 1 or above 3 matches default and changes
         * nothing.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Cases fall through so that every later upgrade step runs as well.
            switch (oldVersion) {
                case 1:
                    boolean upgraded1To2 = upgradeFrom1To2(db);
                    if (Logger.debug) {
                        a_2.Z0("onUpgrade() upgrade1_2: ", upgraded1To2, EventDbHelpers.logTag);
                    }
                // Example: a database at version 2 enters here and runs upgradeFrom2To3, then
                // upgradeFrom3To4.
                case 2:
                    boolean upgraded2To3 = upgradeFrom2To3(db);
                    if (Logger.debug) {
                        a_2.Z0("onUpgrade() upgrade2_3: ", upgraded2To3, EventDbHelpers.logTag);
                    }
                case 3:
                    boolean upgraded3To4 = upgradeFrom3To4(db);
                    if (Logger.debug) {
                        a_2.Z0("onUpgrade() upgrade3_4: ", upgraded3To4, EventDbHelpers.logTag);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Helper for the database named from "SelfData"; its migrations remove six legacy tables
     * instead of copying them.
     */
    public static class SelfDataDbHelper extends BaseEventDbHelper {
        private static final int upgradeStep = 4;
        /**
         * This field and the five below hold the names of the legacy tables that upgradeFrom2To3
         * drops; all six are set once in the constructor.
         */
        @Deprecated
        public String successEventTable;
        @Deprecated
        public String deletedEventTable;
        @Deprecated
        public String writeFailedEventTable;
        @Deprecated
        public String createdEventTable;
        @Deprecated
        public String dataCostTable;
        @Deprecated
        public String httpExceptionEventTable;

        /**
         * Uses the fixed value 101's neighbour 104 and the same final version 4 as
         * DataReportDbHelper, with the name resolved from "SelfData".
         */
        public SelfDataDbHelper(Context context, String str, DbNameResolver nameResolver) {
            super(context, 104, nameResolver.resolve("SelfData"), 4, str);
            this.successEventTable = "success_event";
            this.deletedEventTable = "deleted_event";
            this.writeFailedEventTable = "write_failed_event";
            this.createdEventTable = "created_event";
            this.dataCostTable = "data_cost";
            this.httpExceptionEventTable = "http_exception_event";
        }

        /**
         * Opens a transaction and commits it without running any statement, so this step changes
         * no schema and returns true unless beginning or marking the transaction throws.
         */
        private boolean upgradeFrom1To2(SQLiteDatabase db) {
            try {
                db.beginTransaction();
                db.setTransactionSuccessful();
            } catch (Throwable e) {
                try {
                    if (Logger.debug) {
                        Logger.error(EventDbHelpers.logTag, "upgrade1_2() exception!", e);
                    }
                } finally {
                    DbUtils.endTransaction(db);
                }
                return false;
            }
            DbUtils.endTransaction(db);
            return true;
        }

        /**
         * Drops all six legacy tables in one transaction, so on any failure none of them is
         * removed.
         */
        private boolean upgradeFrom2To3(SQLiteDatabase db) {
            try {
                db.beginTransaction();
                dropTable(db, this.successEventTable, "");
                dropTable(db, this.deletedEventTable, "");
                dropTable(db, this.writeFailedEventTable, "");
                dropTable(db, this.createdEventTable, "");
                dropTable(db, this.dataCostTable, "");
                dropTable(db, this.httpExceptionEventTable, "");
                db.setTransactionSuccessful();
            } catch (Throwable e) {
                try {
                    if (Logger.debug) {
                        Logger.error(EventDbHelpers.logTag, "upgrade2_3() exception!", e);
                    }
                } finally {
                    DbUtils.endTransaction(db);
                }
                return false;
            }
            DbUtils.endTransaction(db);
            return true;
        }

        /**
         * Last step: delegates to upgradeToLatest in the base helper.
         */
        private boolean upgradeFrom3To4(SQLiteDatabase db) {
            return upgradeToLatest(db);
        }

        /**
         * Uses the same chain as DataReportDbHelper: results are only logged, and versions outside
         * 1 to 3 do nothing.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Cases fall through so that every later upgrade step runs as well.
            switch (oldVersion) {
                case 1:
                    boolean upgraded1To2 = upgradeFrom1To2(db);
                    if (Logger.debug) {
                        a_2.Z0("onUpgrade() upgrade1_2: ", upgraded1To2, EventDbHelpers.logTag);
                    }
                case 2:
                    boolean upgraded2To3 = upgradeFrom2To3(db);
                    if (Logger.debug) {
                        a_2.Z0("onUpgrade() upgrade2_3: ", upgraded2To3, EventDbHelpers.logTag);
                    }
                case 3:
                    boolean upgraded3To4 = upgradeFrom3To4(db);
                    if (Logger.debug) {
                        a_2.Z0("onUpgrade() upgrade3_4: ", upgraded3To4, EventDbHelpers.logTag);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Helper for the database named from "SingleEventDB". Its single_event table gained columns
     * over several versions before being split into event tables, so it needs five steps.
     */
    public static class SingleEventDbHelper extends BaseEventDbHelper {
        private static final int upgradeStep = 6;

        /**
         * Column names of the legacy single_event table; the SQL below uses literals rather than
         * these constants.
         */
        @Deprecated
        public interface SingleEventColumns {
            public static final String id = "_id";
            public static final String eventId = "event_id";
            public static final String singleTask = "single_task";
            public static final String parentId = "parent_id";
            public static final String singleEventType = "single_event_type";
            public static final String originType = "origin_type";
            public static final String singleTime = "single_time";
            public static final String dataSize = "data_size";
            public static final String tableName = "single_event";
        }

        /**
         * Passes 6, the version the last of the five steps reaches, with the fixed value 102 and
         * the name resolved from "SingleEventDB".
         */
        public SingleEventDbHelper(Context context, String str, DbNameResolver nameResolver) {
            super(context, 102, nameResolver.resolve("SingleEventDB"), 6, str);
        }

        /**
         * Adds data_size to the unsuffixed single_event table; upgradeFrom4To5 later copies this
         * column.
         */
        private boolean upgradeFrom1To2(SQLiteDatabase db) {
            try {
                db.beginTransaction();
                db.execSQL("ALTER TABLE single_event ADD COLUMN data_size INTEGER");
                db.setTransactionSuccessful();
            } catch (Throwable e) {
                try {
                    if (Logger.debug) {
                        Logger.error(EventDbHelpers.logTag, "upgrade1_2() exception!", e);
                    }
                } finally {
                    DbUtils.endTransaction(db);
                }
                return false;
            }
            DbUtils.endTransaction(db);
            return true;
        }

        /**
         * This step changes no schema; it returns true so that the log line for it shows success.
         */
        private boolean upgradeFrom2To3(SQLiteDatabase db) {
            return true;
        }

        /**
         * Adds origin_type and renames single_event with the suffix for tableKey, so that
         * upgradeFrom4To5 finds it among the per-key tables.
         */
        private boolean upgradeFrom3To4(SQLiteDatabase db) {
            try {
                db.beginTransaction();
                db.execSQL("ALTER TABLE single_event ADD COLUMN origin_type INTEGER");
                db.execSQL("ALTER TABLE single_event RENAME TO single_event" + tableSuffix(tableKey));
                db.setTransactionSuccessful();
            } catch (Throwable e) {
                try {
                    if (Logger.debug) {
                        Logger.error(EventDbHelpers.logTag, "upgrade3_4() exception!", e);
                    }
                } finally {
                    DbUtils.endTransaction(db);
                }
                return false;
            }
            DbUtils.endTransaction(db);
            return true;
        }

        /**
         * Moves every per-key single_event table into an event table. Its SELECT reads data_size
         * and origin_type, which exist only after upgradeFrom1To2 and upgradeFrom3To4, so the
         * fall-through order in onUpgrade must be kept.
         */
        private boolean upgradeFrom4To5(SQLiteDatabase db) {
            List<String> tableKeys = listTableKeys(db, "single_event");
            try {
                db.beginTransaction();
                for (String key : tableKeys) {
                    String oldTable = "single_event" + tableSuffix(key);
                    // parent_id and event_id are added without a default so that the SELECT can
                    // name them; existing rows get NULL in both.
                    db.execSQL("ALTER TABLE " + oldTable + " ADD COLUMN parent_id INTEGER");
                    db.execSQL("ALTER TABLE " + oldTable + " ADD COLUMN event_id TEXT");
                    // For the key "65" no event table is made and nothing is copied, but its old
                    // table is still dropped below.
                    if (!"65".equals(key)) {
                        createEventTable(db, key);
                        // Maps single_task to data, single_event_type to data_type and single_time
                        // to created_at.
                        db.execSQL("INSERT INTO event" + tableSuffix(key) + " (event_id, data, parent_id, data_type, origin_type, created_at, data_size ) SELECT event_id, single_task, parent_id, single_event_type, origin_type, single_time, data_size FROM " + oldTable);
                    }
                    // The drop runs in the same transaction as the copies, so a failure rolls back
                    // the work for every key.
                    dropTable(db, "single_event", key);
                }
                db.setTransactionSuccessful();
            } catch (Throwable e) {
                try {
                    if (Logger.debug) {
                        Logger.error(EventDbHelpers.logTag, "upgrade4_5() exception!", e);
                    }
                } finally {
                    DbUtils.endTransaction(db);
                }
                return false;
            }
            DbUtils.endTransaction(db);
            return true;
        }

        /**
         * Last step: delegates to upgradeToLatest in the base helper.
         */
        private boolean upgradeFrom5To6(SQLiteDatabase db) {
            return upgradeToLatest(db);
        }

        /**
         * Example: version 3 runs upgradeFrom3To4, then 4To5, then 5To6. Versions outside 1 to 5
         * do nothing, and each result is only logged.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Cases fall through so that every later upgrade step runs as well.
            switch (oldVersion) {
                case 1:
                    boolean upgraded1To2 = upgradeFrom1To2(db);
                    if (Logger.debug) {
                        a_2.Z0("onUpgrade() upgrade1_2: ", upgraded1To2, EventDbHelpers.logTag);
                    }
                case 2:
                    boolean upgraded2To3 = upgradeFrom2To3(db);
                    if (Logger.debug) {
                        a_2.Z0("onUpgrade() upgrade2_3: ", upgraded2To3, EventDbHelpers.logTag);
                    }
                case 3:
                    boolean upgraded3To4 = upgradeFrom3To4(db);
                    if (Logger.debug) {
                        a_2.Z0("onUpgrade() upgrade3_4: ", upgraded3To4, EventDbHelpers.logTag);
                    }
                case 4:
                    boolean upgraded4To5 = upgradeFrom4To5(db);
                    if (Logger.debug) {
                        a_2.Z0("onUpgrade() upgrade4_5: ", upgraded4To5, EventDbHelpers.logTag);
                    }
                case 5:
                    boolean upgraded5To6 = upgradeFrom5To6(db);
                    if (Logger.debug) {
                        a_2.Z0("onUpgrade() upgrade5_6: ", upgraded5To6, EventDbHelpers.logTag);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Helper for the database named from "MonitorEventDB". Its legacy table is also called
     * single_event but starts with fewer columns, so its migration adds four columns at once.
     */
    public static class MonitorEventDbHelper extends BaseEventDbHelper {
        private static final int upgradeStep = 4;

        /**
         * Column names of the legacy monitor table. The table name is the same as in
         * SingleEventColumns, but the two helpers open databases resolved from different base
         * names.
         */
        @Deprecated
        public interface MonitorEventColumns {
            public static final String id = "_id";
            public static final String eventId = "event_id";
            public static final String singleTask = "single_task";
            public static final String parentId = "parent_id";
            public static final String singleEventType = "single_event_type";
            public static final String originType = "origin_type";
            public static final String singleTime = "single_time";
            public static final String dataSize = "data_size";
            public static final String tableName = "single_event";
        }

        /**
         * Passes the fixed value 103 and final version 4, with the name resolved from
         * "MonitorEventDB".
         */
        public MonitorEventDbHelper(Context context, String str, DbNameResolver nameResolver) {
            super(context, 103, nameResolver.resolve("MonitorEventDB"), 4, str);
        }

        /**
         * Renames the single single_event table with the suffix for tableKey so that
         * upgradeFrom2To3 can list it by key.
         */
        private boolean upgradeFrom1To2(SQLiteDatabase db) {
            try {
                db.beginTransaction();
                db.execSQL("ALTER TABLE single_event RENAME TO single_event" + tableSuffix(tableKey));
                db.setTransactionSuccessful();
            } catch (Throwable e) {
                try {
                    if (Logger.debug) {
                        Logger.error(EventDbHelpers.logTag, "upgrade1_2() exception!", e);
                    }
                } finally {
                    DbUtils.endTransaction(db);
                }
                return false;
            }
            DbUtils.endTransaction(db);
            return true;
        }

        /**
         * For each per-key table, adds parent_id, origin_type, data_size and event_id, all NULL
         * for existing rows. It then copies the rows into that key's event table and drops the old
         * table, all inside one transaction.
         */
        private boolean upgradeFrom2To3(SQLiteDatabase db) {
            List<String> tableKeys = listTableKeys(db, "single_event");
            try {
                db.beginTransaction();
                for (String key : tableKeys) {
                    String oldTable = "single_event" + tableSuffix(key);
                    db.execSQL("ALTER TABLE " + oldTable + " ADD COLUMN parent_id INTEGER");
                    db.execSQL("ALTER TABLE " + oldTable + " ADD COLUMN origin_type INTEGER");
                    db.execSQL("ALTER TABLE " + oldTable + " ADD COLUMN data_size INTEGER");
                    db.execSQL("ALTER TABLE " + oldTable + " ADD COLUMN event_id TEXT");
                    createEventTable(db, key);
                    // Maps single_task to data, single_event_type to data_type and single_time to
                    // created_at, the same mapping the single-event helper uses.
                    db.execSQL("INSERT INTO event" + tableSuffix(key) + " (event_id, data, parent_id, data_type, origin_type, created_at, data_size ) SELECT event_id, single_task, parent_id, single_event_type, origin_type, single_time, data_size FROM " + oldTable);
                    dropTable(db, "single_event", key);
                }
                db.setTransactionSuccessful();
            } catch (Throwable e) {
                try {
                    if (Logger.debug) {
                        Logger.error(EventDbHelpers.logTag, "upgrade2_3() exception!", e);
                    }
                } finally {
                    DbUtils.endTransaction(db);
                }
                return false;
            }
            DbUtils.endTransaction(db);
            return true;
        }

        /**
         * Last step: delegates to upgradeToLatest in the base helper.
         */
        private boolean upgradeFrom3To4(SQLiteDatabase db) {
            return upgradeToLatest(db);
        }

        /**
         * Versions outside 1 to 3 do nothing, and a failed step does not stop the steps after it.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Cases fall through so that every later upgrade step runs as well.
            switch (oldVersion) {
                case 1:
                    boolean upgraded1To2 = upgradeFrom1To2(db);
                    if (Logger.debug) {
                        a_2.Z0("onUpgrade() upgrade1_2: ", upgraded1To2, EventDbHelpers.logTag);
                    }
                case 2:
                    boolean upgraded2To3 = upgradeFrom2To3(db);
                    if (Logger.debug) {
                        a_2.Z0("onUpgrade() upgrade2_3: ", upgraded2To3, EventDbHelpers.logTag);
                    }
                case 3:
                    boolean upgraded3To4 = upgradeFrom3To4(db);
                    if (Logger.debug) {
                        a_2.Z0("onUpgrade() upgrade3_4: ", upgraded3To4, EventDbHelpers.logTag);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
