package com.example.threelibrary.database.shelf;

import org.xutils.DbManager;

/**
 * The database "book.db": the book shelf (Book).
 * BaseApplication opens it with x.getDb(BookConfig.bookDaoConfig).
 */
public class BookConfig {
    public static final DbManager.DaoConfig bookDaoConfig = new DbManager.DaoConfig()
            .setDbName("book.db")
            .setDbVersion(1)
            .setAllowTransaction(true);

    private BookConfig() {
    }
}
