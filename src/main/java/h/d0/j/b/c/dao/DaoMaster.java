/*
 * Sets up the greenDAO schema for five IM tables. The constructor wraps an Android SQLiteDatabase
 * and registers one DAO class per table, so the base class builds their configs. Each newSession
 * call hands the shared database and config map to a new DaoSession2.
 */
package h.d0.j.b.c.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ralsavex.im.sdk.db.greendao.ContactsVoDao;
import com.ralsavex.im.sdk.db.greendao.MessageVoDao;
import com.ralsavex.im.sdk.db.greendao.SmMessageVoDao;
import com.ralsavex.im.sdk.db.greendao.SystemMessageVoDao;
import com.ralsavex.im.sdk.db.greendao.UnreadCountDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the open helper and the master; raising it makes DatabaseOpenHelper treat
     * existing databases as needing an upgrade.
     */
    public static final int SCHEMA_VERSION = 19;

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(new StandardDatabase(db), SCHEMA_VERSION);
        registerDaoClass(ContactsVoDao.class);
        registerDaoClass(MessageVoDao.class);
        registerDaoClass(SmMessageVoDao.class);
        registerDaoClass(SystemMessageVoDao.class);
        registerDaoClass(UnreadCountDao.class);
    }

    @Override
    public AbstractDaoSession newSession() {
        // Session scope keeps one cached entity instance per key inside the returned session; the
        // overload below lets the caller choose another scope.
        return new DaoSession2(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        return new DaoSession2(db, type, daoConfigMap);
    }
}
