package com.example.threelibrary.database.down;

import org.xutils.DbManager;

/**
 * The database "down.db": the downloads (DownFile).
 * BaseApplication opens it with x.getDb(DownFileConfig.downDaoConfig).
 */
public class DownFileConfig {
    public static final DbManager.DaoConfig downDaoConfig = new DbManager.DaoConfig()
            .setDbName("down.db")
            .setDbVersion(1)
            .setAllowTransaction(true);

    private DownFileConfig() {
    }
}
