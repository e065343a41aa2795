package com.example.threelibrary.database.history;

import org.xutils.DbManager;

/**
 * The database "history.db": the play records (History).
 * BaseApplication opens it with x.getDb(HistoryConfig.historyDaoConfig).
 */
public class HistoryConfig {
    public static final DbManager.DaoConfig historyDaoConfig = new DbManager.DaoConfig()
            .setDbName("history.db")
            .setDbVersion(1)
            .setAllowTransaction(true);

    private HistoryConfig() {
    }
}
