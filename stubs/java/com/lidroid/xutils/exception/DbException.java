// A small replacement for xUtils 2 (com.lidroid.xutils), written from the project's calls: the error
// DbUtils throws when SQLite refuses a statement.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    private static final long serialVersionUID = 1L;

    public DbException(String detailMessage) {
        super(detailMessage);
    }

    public DbException(Throwable throwable) {
        super(throwable);
    }
}
