package com.example.threelibrary.database.location;

import org.xutils.DbManager;

/**
 * The database "dlocation.db": the location fixes waiting for upload (DLocation).
 * BaseApplication opens it with x.getDb(DLocationConfig.dlocationDaoConfig).
 */
public class DLocationConfig {
    public static final DbManager.DaoConfig dlocationDaoConfig = new DbManager.DaoConfig()
            .setDbName("dlocation.db")
            .setDbVersion(1)
            .setAllowTransaction(true);

    private DLocationConfig() {
    }
}
