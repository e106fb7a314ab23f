/*
 * Opens blogreader.db for writing once, on construction, and hands out the single greenDAO session
 * built on it.
 */
package elbelor.com.blogreader.dao;

import android.content.Context;

public class GeneralDao {
    private final DaoSession daoSession;

    public GeneralDao(Context context) {
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(context, "blogreader.db").getWritableDb()).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
