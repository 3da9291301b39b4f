/*
 * Queues insert, update and delete queries against one database and later runs them in submission
 * order with a single executeAll() call. Each submit() checks that the query uses the same
 * database object as this transaction's DAO, then wraps the query's execute() in a Metadata
 * callback. execute() skips the checks and transaction handling that those query classes do in
 * their own entry points. A failure in one queued query is logged and the rest still run, and the
 * object can be executed only once.
 */
package com.vivo.network.okhttp3.vivo.db;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.concurrent.CopyOnWriteArrayList;

public class QueryTransaction {
    private static final String TAG = "QueryTransaction";
    public SQLiteDao mDao;
    public CopyOnWriteArrayList<Metadata> mMetadatas = new CopyOnWriteArrayList<>();
    /**
     * Set by executeAll(), even when it ends by throwing; after that every submit() and
     * executeAll() call throws.
     */
    public boolean mExecuted;

    public QueryTransaction(SQLiteDao dao) {
        mDao = dao;
    }

    public QueryTransaction submit(final QueryInsert insert) throws Exception {
        if (mExecuted) {
            throw new Exception("transaction has executed");
        }
        // Compares object identity with the DAO's database, not equality.
        if (insert == null ||
                insert.getDatabase().isEmpty() ||
                insert.getDatabase() != mDao.getDatabase()) {
            throw new Exception("transaction query database must be same");
        }

        mMetadatas.add(new Metadata() {
            @Override
            public void execute() {
                try {
                    // Exceptions are caught and logged here, so one failing query never stops the
                    // others or reaches the caller of executeAll().
                    insert.execute();
                } catch (Exception e) {
                    LogUtils.e(TAG, e);
                }
            }
        });
        return this;
    }

    public QueryTransaction submit(final QueryUpdate update) throws Exception {
        if (mExecuted) {
            throw new Exception("transaction has executed");
        }
        if (update == null ||
                update.getDatabase().isEmpty() ||
                update.getDatabase() != mDao.getDatabase()) {
            throw new Exception("transaction query database must be same");
        }

        mMetadatas.add(new Metadata() {
            @Override
            public void execute() {
                try {
                    update.execute();
                } catch (Exception e) {
                    LogUtils.e(TAG, e);
                }
            }
        });
        return this;
    }

    public QueryTransaction submit(final QueryDelete delete) throws Exception {
        if (mExecuted) {
            throw new Exception("transaction has executed");
        }
        if (delete == null ||
                delete.getDatabase().isEmpty() ||
                delete.getDatabase() != mDao.getDatabase()) {
            throw new Exception("transaction query database must be same");
        }

        mMetadatas.add(new Metadata() {
            @Override
            public void execute() {
                try {
                    delete.execute();
                } catch (Exception e) {
                    LogUtils.e(TAG, e);
                }
            }
        });
        return this;
    }

    public void executeAll() throws Exception {
        if (mExecuted) {
            throw new Exception("transaction has executed");
        }

        try {
            // Iterates a snapshot of the list, so a query submitted while this loop runs is not
            // executed by it.
            for (Metadata metadata : mMetadatas) {
                metadata.execute();
            }
        } finally {
            mExecuted = true;
        }
    }

    /**
     * One queued unit of work; execute() takes no arguments and reports no result.
     */
    public interface Metadata {
        public void execute();
    }
}
