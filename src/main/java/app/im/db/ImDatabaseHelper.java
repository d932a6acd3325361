/*
 * Creates and migrates the IM SQLite schema as a greenDAO open helper. onCreate builds all tables
 * and indexes of a new database in one pass, writing MESSAGE_VO and SYSTEM_MESSAGE_VO as literal
 * SQL next to the tables made by the generated DAOs. onUpgrade instead enters a fall-through
 * switch at the stored version and adds the MESSAGE_VO and CONTACTS_VO columns step by step,
 * ending with the MESSAGE_VO column set that onCreate writes directly. Each statement goes through
 * NBSSQLiteInstrumentation when the database object is a SQLiteDatabase, and through the Database
 * wrapper otherwise. isColumnExist serves the few steps that must cope with a column that may
 * already exist.
 */
package app.im.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.ralsavex.im.sdk.db.greendao.ContactsVoDao;
import com.ralsavex.im.sdk.db.greendao.SmMessageVoDao;

import h.d0.j.b.c.dao.DaoMaster;
import h.d0.j.b.c.manager.MessageDaoMgr;
import app.text.util.StringHelper;
import app.util3.AppUtils;

import org.greenrobot.greendao.database.Database;

/**
 * Subclass of DaoMaster.OpenHelper that supplies the SQL for its create and upgrade callbacks.
 */
@NBSInstrumented
public class ImDatabaseHelper extends DaoMaster.OpenHelper {

	/**
	 * The factory argument is never forwarded. Null is always passed to the superclass, so a
	 * caller cannot change cursor creation through this constructor.
	 */
	public ImDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		super(context, name, null);
	}

	/**
	 * 查询表结构，判断列是否存在
	 */
	public final boolean isColumnExist(Database db, String tableName, String columnName) {
		// Stays false when the column is absent and also when the query fails, so callers cannot
		// tell a missing column from a missing or unreadable table.
		boolean isExist = false;
		Cursor cursor = null;
		try {
			// LIMIT 0 returns no rows, but the cursor still carries the table's column names, so
			// the check reads the schema without scanning any data. tableName is joined in
			// unquoted, so it must be a plain table identifier.
			String sql = "SELECT * FROM " + tableName + " LIMIT 0";
			// The cast to Object lets instanceof compile against the Database type. Only when the
			// object really is a SQLiteDatabase is the query routed through the instrumentation
			// class; the same branching recurs before every statement in this class.
			if((Object) db instanceof SQLiteDatabase){
				cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) (Object) db,sql, null);
			}else{
				cursor = db.rawQuery(sql, null);
			}
			// getColumnIndex returns -1 for a name that is not in the result set. For example,
			// probing CONTACTS_VO for STICKY_TOP_MARK on a table without it gives -1, so the
			// method returns false.
			if (cursor != null && -1 != cursor.getColumnIndex(columnName)) {
				isExist = true;
			}
		} catch (Exception e) {
			AppUtils.logWarnError("DBOpenHelper isColumnExist..." + tableName + " " + columnName, e);
		} finally {
			// Runs on both the success and the exception path, so the cursor is closed whether or
			// not the probe worked.
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return isExist;
	}

	/**
	 * 创建表
	 * 
	 * @param database
	 *            数据库
	 */
	@Override
	public void onCreate(Database database) {
		// The false flag asks the generated DAO for a plain CREATE TABLE, as do the literal
		// statements below. This method therefore assumes an empty database, and any table that
		// already exists makes it throw.
		ContactsVoDao.createTable(database, false);
		// This column list already holds every MESSAGE_VO column that onUpgrade adds, from
		// MAP_IMG_URL through FREIGHT, so a new database starts at the latest layout and skips the
		// upgrade steps. A new column must be added both here and in a new upgrade step.
		final String createTable = "CREATE TABLE "+ "\"MESSAGE_VO\" (\"_id\" INTEGER PRIMARY KEY ,\"SERVER_ID\" INTEGER,\"TARGET_UID\" INTEGER,\"FROM_NAME\" TEXT,\"TIME\" INTEGER,\"TYPE\" INTEGER,\"IS_RECEIVED\" INTEGER,\"SEND_STATUS\" INTEGER,\"READ_STATUS\" INTEGER,\"TEXT_CONTENT\" TEXT,\"SUPPORT_TEXT\" TEXT,\"IMG_MD5\" TEXT,\"IMG_URL\" TEXT,\"IMG_LOCAL_PATH\" TEXT,\"IMG_WIDTH\" INTEGER,\"IMG_HEIGHT\" INTEGER,\"IMG_ORIGINAL\" TEXT,\"IMG_SIZE\" TEXT,\"FACE_GID\" TEXT,\"FACE_SID\" TEXT,\"VIDEO_PIC_MD5\" TEXT,\"VIDEO_PIC_URL\" TEXT,\"VIDEO_LOCAL_PIC_PATH\" TEXT,\"VIDEO_MD5\" TEXT,\"VIDEO_URL\" TEXT,\"VIDEO_LOCAL_PATH\" TEXT,\"VIDEO_SIZE\" INTEGER,\"VIDEO_LENGTH\" INTEGER,\"RISK_TIP_JSON\" TEXT,\"INFO_ID\" TEXT,\"COTERIE_ID\" TEXT,\"ORIGINAL_CONTENT\" TEXT,\"EXTEND\" TEXT,\"UNKNOW_TYPE\" INTEGER,\"RESERVE1\" TEXT,\"RESERVE2\" TEXT,\"RESERVE3\" TEXT,\"RESERVE4\" TEXT,\"RESERVE5\" TEXT,\"MAP_IMG_URL\" TEXT,\"GOODS_TITLE\" TEXT,\"GOODS_PIC\" TEXT,\"GOODS_PRICE\" TEXT,\"GOODS_ID\" TEXT,\"FREIGHT\" TEXT,\"CAN_POKE\" INTEGER,\"TRIGGER_MSG_ID\" INTEGER,\"POKE_ID\" TEXT,\"POKE_TYPE\" INTEGER,\"POKE_TIME\" INTEGER,\"POKE_READ_STATUS\" INTEGER,\"POKE_TITLE\" TEXT,\"POKE_SCENE_TYPE\" TEXT,\"GOODS_PRICE_CENT\" TEXT,\"VOICE_FROM_STATUS_TEXT\" TEXT,\"VOICE_TO_STATUS_TEXT\" TEXT,\"VOICE_STATUS_TYPE\" TEXT,\"VOICE_EXTEND\" TEXT,\"IS_BACKWARD\" INTEGER,\"TRIGGER_MSG_CLIENT_ID\" INTEGER,\"PHASH\" TEXT,\"SHOW_STATUS\" INTEGER,\"METRIC\" TEXT,\"LONGITUDE\" TEXT,\"LATITUDE\" TEXT,\"ORDER_ID\" TEXT);";
		if(!((Object) database instanceof SQLiteDatabase)){
			database.execSQL(createTable);
		}else{
			NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database,createTable);
		}

		// SYSTEM_MESSAGE_VO has to be created before the two indexes below, because CREATE INDEX
		// fails on a table that does not exist yet.
		SmMessageVoDao.createTable(database, false);
		final String createSmMessageTable = "CREATE TABLE "+ "\"SYSTEM_MESSAGE_VO\" (\"_id\" INTEGER PRIMARY KEY ,\"TID\" TEXT,\"TYPE\" INTEGER,\"TIME\" INTEGER,\"READ_STATUS\" INTEGER,\"ORIGINAL_CONTENT\" TEXT,\"COVER_SRC\" TEXT,\"SHOW_COUNT\" INTEGER,\"JUMP_TYPE\" TEXT,\"JUMP_KEY\" TEXT,\"JUMP_VALUE\" TEXT,\"SUB_TITLE\" TEXT,\"SUB_CONTENT\" TEXT,\"SUB_IMAGE\" TEXT,\"SUB_IMAGE_WIDTH\" INTEGER,\"SUB_IMAGE_HEIGHT\" INTEGER,\"ROUTER_URL\" TEXT,\"GROUP_ID\" INTEGER,\"SUB_TYPE\" INTEGER,\"RESERVE1\" TEXT,\"RESERVE2\" TEXT,\"RESERVE3\" TEXT,\"RESERVE4\" TEXT,\"RESERVE5\" TEXT);";
		if(!((Object) database instanceof SQLiteDatabase)){
			database.execSQL(createSmMessageTable);
		}else{
			NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database,createSmMessageTable);
		}

		// The empty middle argument just joins the two literal parts. The resulting statement
		// indexes TID, and the next one indexes GROUP_ID. Neither uses IF NOT EXISTS.
		final String createSysTidIndex = StringHelper.concatThreeStrings("CREATE INDEX ","" ,"IDX_SYSTEM_MESSAGE_VO_TID ON \"SYSTEM_MESSAGE_VO\" (\"TID\" ASC);");
		if(!((Object) database instanceof SQLiteDatabase)){
			database.execSQL(createSysTidIndex);
		}else{
			NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database,createSysTidIndex);
		}
		final String createSysGroupIndex = StringHelper.concatThreeStrings("CREATE INDEX ","" ,"IDX_SYSTEM_MESSAGE_VO_GROUP_ID ON \"SYSTEM_MESSAGE_VO\" (\"GROUP_ID\" ASC);");
		if(!((Object) database instanceof SQLiteDatabase)){
			database.execSQL(createSysGroupIndex);
		}else{
			NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database,createSysGroupIndex);
		}

		// Creates the UNREAD_COUNT table, despite the variable's name.
		final String createTimerTable = StringHelper.concatThreeStrings("CREATE TABLE ","" ,"\"UNREAD_COUNT\" (\"_id\" INTEGER PRIMARY KEY ,\"COUNT\" INTEGER,\"SERVER_MSG_ID\" INTEGER,\"RESERVE1\" TEXT,\"RESERVE2\" TEXT);");
		if(!((Object) database instanceof SQLiteDatabase)){
			database.execSQL(createTimerTable);
		}else{
			NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database,createTimerTable);
		}

		// The logged version 19 is written as a literal here and is not read from any constant in
		// this class.
		AppUtils.logInfoArgs("greenDAO Creating IM tables for schema version %d", 19);
	}

	/**
	 * 升级表
	 * 
	 * @param db
	 *            数据库
	 * @param oldVersion
	 *            旧数据库版本
	 * @param newVersion
	 *            新数据库版本
	 */
	@Override
	public void onUpgrade(Database db, int oldVersion, int newVersion) {
		// Reported before any schema change, so the event is sent even when a later step throws.
		AppUtils.reportLegoEvent("imdb", "onUpgrade", "oldVersion",
				String.valueOf(oldVersion), "newVersion", String.valueOf(newVersion));
		AppUtils.logInfoArgs("greenDAO Upgrading IM schema from version %d to %d by dropping all tables", oldVersion,
				newVersion);

		long startTime = System.nanoTime();
		// Sets a pending flag on the MessageDaoMgr singleton whenever the versions differ. It is
		// set before the steps run, so it stays set even if a step throws.
		if (oldVersion != newVersion) {
			MessageDaoMgr.getInstance().unknownTypeFixPending = true;
		}

		// 各版本依次向下执行，逐级升级
		switch (oldVersion) {
		// No case has a break, so execution starts at oldVersion and runs every later step down to
		// default. For example, oldVersion 15 adds METRIC, LONGITUDE and LATITUDE, then the
		// system-message table and SM_MSG_CLIENT_ID, then ORDER_ID and FREIGHT. newVersion does
		// not limit the walk; an oldVersion of 19, 0 or any value outside 1 to 18 matches no case
		// and changes nothing.
		case 1:
			// 根据实体与数据库版本,重新建表
			String dropTable = StringHelper.concatThreeStrings("DROP TABLE ","IF EXISTS ", "\"CONTACTS_VO\"");
			// A version-1 CONTACTS_VO is dropped with its rows and rebuilt instead of altered. IF
			// EXISTS keeps the drop from throwing when the table is missing.
			if(!((Object) db instanceof SQLiteDatabase)){
				db.execSQL(dropTable);
			}else{
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db,dropTable);
			}
			// The true flag lets the rebuild succeed even if a table with this name exists again
			// at this point.
			ContactsVoDao.createTable(db, true);
		case 2:
			// Outside cases 7, 10 and 16 no column is probed before it is added. If any ALTER
			// throws, the exception leaves onUpgrade and none of the later steps run.
			final String alterColumn9 = "ALTER TABLE MESSAGE_VO ADD COLUMN MAP_IMG_URL TEXT";
			if(!((Object) db instanceof SQLiteDatabase)){
				db.execSQL(alterColumn9);
			}else{
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db,alterColumn9);
			}
		case 3:
			// The start and end log lines bracket each step, so a step that throws leaves only its
			// start line in the log.
			AppUtils.logInfo("greenDao alter IM table MESSAGE_VO oldVersion=3 start");
			final String alterColumn10 = "ALTER TABLE MESSAGE_VO ADD COLUMN IMG_ORIGINAL TEXT";
			if(!((Object) db instanceof SQLiteDatabase)){
				db.execSQL(alterColumn10);
			}else{
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db,alterColumn10);
			}
			final String alterColumn11 = "ALTER TABLE MESSAGE_VO ADD COLUMN IMG_SIZE TEXT";
			if(!((Object) db instanceof SQLiteDatabase)){
				db.execSQL(alterColumn11);
			}else{
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db,alterColumn11);
			}
			AppUtils.logInfo("greenDao alter IM table MESSAGE_VO oldVersion=3 end");
		case 4:
			AppUtils.logInfo("greenDao alter IM table MESSAGE_VO oldVersion=4 start");
			final String alterColumn12 = "ALTER TABLE MESSAGE_VO ADD COLUMN GOODS_TITLE TEXT";
			if(!((Object) db instanceof SQLiteDatabase)){
				db.execSQL(alterColumn12);
			}else{
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db,alterColumn12);
			}
			final String alterColumn13 = "ALTER TABLE MESSAGE_VO ADD COLUMN GOODS_PIC TEXT";
			if(!((Object) db instanceof SQLiteDatabase)){
				db.execSQL(alterColumn13);
			}else{
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db,alterColumn13);
			}
			final String alterColumn14 = "ALTER TABLE MESSAGE_VO ADD COLUMN GOODS_PRICE TEXT";
			if(!((Object) db instanceof SQLiteDatabase)){
				db.execSQL(alterColumn14);
			}else{
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db,alterColumn14);
			}
			final String alterColumn15 = "ALTER TABLE MESSAGE_VO ADD COLUMN GOODS_ID TEXT";
			if(!((Object) db instanceof SQLiteDatabase)){
				db.execSQL(alterColumn15);
			}else{
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db,alterColumn15);
			}
			AppUtils.logInfo("greenDao alter IM table MESSAGE_VO oldVersion=4 end");
		case 5:
			AppUtils.logInfo("greenDao alter IM table MESSAGE_VO oldVersion=5 start");
			final String alterColumn16 = "ALTER TABLE MESSAGE_VO ADD COLUMN CAN_POKE INTEGER";
			if(!((Object) db instanceof SQLiteDatabase)){
				db.execSQL(alterColumn16);
			}else{
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db,alterColumn16);
			}
			final String alterColumn17 = "ALTER TABLE MESSAGE_VO ADD COLUMN TRIGGER_MSG_ID INTEGER";
			if(!((Object) db instanceof SQLiteDatabase)){
				db.execSQL(alterColumn17);
			}else{
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db,alterColumn17);
			}
			final String alterColumn18 = "ALTER TABLE MESSAGE_VO ADD COLUMN POKE_ID TEXT";
			if(!((Object) db instanceof SQLiteDatabase)){
				db.execSQL(alterColumn18);
			}else{
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db,alterColumn18);
			}
			final String alterColumn19 = "ALTER TABLE MESSAGE_VO ADD COLUMN POKE_TYPE INTEGER";
			if(!((Object) db instanceof SQLiteDatabase)){
				db.execSQL(alterColumn19);
			}else{
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db,alterColumn19);
			}
			final String alterColumn20 = "ALTER TABLE MESSAGE_VO ADD COLUMN POKE_TIME INTEGER";
			if(!((Object) db instanceof SQLiteDatabase)){
				db.execSQL(alterColumn20);
			}else{
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db,alterColumn20);
			}
			final String alterColumn21 = "ALTER TABLE MESSAGE_VO ADD COLUMN POKE_READ_STATUS INTEGER";
			if(!((Object) db instanceof SQLiteDatabase)){
				db.execSQL(alterColumn21);
			}else{
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db,alterColumn21);
			}
			AppUtils.logInfo("greenDao alter IM table MESSAGE_VO oldVersion=5 end");
		case 6:
			AppUtils.logInfo("greenDao alter IM table MESSAGE_VO oldVersion=6 start");
			final String alterColumn22 = "ALTER TABLE MESSAGE_VO ADD COLUMN POKE_SCENE_TYPE TEXT";
			if(!((Object) db instanceof SQLiteDatabase)){
				db.execSQL(alterColumn22);
			}else{
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db,alterColumn22);
			}
			final String alterColumn23 = "ALTER TABLE MESSAGE_VO ADD COLUMN POKE_TITLE TEXT";
			if(!((Object) db instanceof SQLiteDatabase)){
				db.execSQL(alterColumn23);
			}else{
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db,alterColumn23);
			}
			AppUtils.logInfo("greenDao alter IM table MESSAGE_VO oldVersion=6 end");
		case 7:
			// 版本7可能缺少POKE_SCENE_TYPE和POKE_TITLE字段，缺失时补上
			AppUtils.logWarn("greenDao alter IM table MESSAGE_VO oldVersion=7 start");
			// The probe runs only when the stored version is exactly 7. A database arriving by
			// fall-through from step 6 has just received both columns there. Unlike the other
			// steps, a failed ALTER here is caught and does not stop the upgrade.
			if (7 == oldVersion && !isColumnExist(db, "MESSAGE_VO", "POKE_SCENE_TYPE")) {
				AppUtils.logWarn("greenDao alter MessageVo add POKE_SCENE_TYPE");
				try {
					if(!((Object) db instanceof SQLiteDatabase)){
						db.execSQL("ALTER TABLE MESSAGE_VO ADD COLUMN POKE_SCENE_TYPE TEXT");
					}else{
						NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db,"ALTER TABLE MESSAGE_VO ADD COLUMN POKE_SCENE_TYPE TEXT");
					}
				} catch (Exception e) {
					AppUtils.isAvailable();
				}
			}
			// Probed separately from POKE_SCENE_TYPE, so a table that has only one of the two
			// columns gets the other.
			if (7 == oldVersion && !isColumnExist(db, "MESSAGE_VO", "POKE_TITLE")) {
				AppUtils.logWarn("greenDao alter MessageVo add POKE_TITLE");
				try {
					if(!((Object) db instanceof SQLiteDatabase)){
						db.execSQL("ALTER TABLE MESSAGE_VO ADD COLUMN POKE_TITLE TEXT");
					}else{
						NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db,"ALTER TABLE MESSAGE_VO ADD COLUMN POKE_TITLE TEXT");
					}

				} catch (Exception e) {
					AppUtils.isAvailable();
				}
			}
			AppUtils.logWarn("greenDao alter IM table MESSAGE_VO oldVersion=7 end");
		case 8:
			// 新增goodsPriceCent字段
			AppUtils.logWarn("greenDao alter IM table MESSAGE_VO oldVersion=8 start");
			// Steps from here run for every stored version from 1 to 8 as well as 8 itself, so
			// GOODS_PRICE_CENT must not already exist on any of those paths.
			final String alterColumnp = "ALTER TABLE MESSAGE_VO ADD COLUMN GOODS_PRICE_CENT TEXT";
			if(!((Object) db instanceof SQLiteDatabase)){
				db.execSQL(alterColumnp);
			}else{
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db,alterColumnp);
			}
			AppUtils.logWarn("greenDao alter IM table MESSAGE_VO oldVersion=8 end");
		case 9:
			// 新增VOICE_FROM_STATUS_TEXT、VOICE_TO_STATUS_TEXT、VOICE_STATUS_TYPE、VOICE_EXTEND四个字段
			AppUtils.logWarn("greenDao alter IM table MESSAGE_VO oldVersion=9 start");
			// The four voice columns are added in a fixed order. If one ALTER throws, the ones
			// before it remain, and the same statement will fail again on a later attempt.
			final String alterVoice1 = "ALTER TABLE MESSAGE_VO ADD COLUMN VOICE_FROM_STATUS_TEXT TEXT";
			if(!((Object) db instanceof SQLiteDatabase)){
				db.execSQL(alterVoice1);
			}else{
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db,alterVoice1);
			}
			final String alterVoice2 = "ALTER TABLE MESSAGE_VO ADD COLUMN VOICE_TO_STATUS_TEXT TEXT";
			if(!((Object) db instanceof SQLiteDatabase)){
				db.execSQL(alterVoice2);
			}else{
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db,alterVoice2);
			}
			final String alterVoice3 = "ALTER TABLE MESSAGE_VO ADD COLUMN VOICE_STATUS_TYPE TEXT";
			if(!((Object) db instanceof SQLiteDatabase)){
				db.execSQL(alterVoice3);
			}else{
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db,alterVoice3);
			}
			final String alterVoice4 = "ALTER TABLE MESSAGE_VO ADD COLUMN VOICE_EXTEND TEXT";
			if(!((Object) db instanceof SQLiteDatabase)){
				db.execSQL(alterVoice4);
			}else{
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db,alterVoice4);
			}
			AppUtils.logWarn("greenDao alter IM table MESSAGE_VO oldVersion=9 end");
		case 10:
			// 在联系人表中新增stickyTopOperationTime、stickyTopMark两个字段
			AppUtils.logWarn("greenDao alter IM table CONTACTS_VO oldVersion=10 start");
			// Both CONTACTS_VO columns are added in the step for 10. A table rebuilt in the step
			// for 1 may already have either name, so each is checked first.
			final String alterTop1 = "ALTER TABLE CONTACTS_VO ADD COLUMN STICKY_TOP_OPERATION_TIME INTEGER";
			if (!isColumnExist(db, "CONTACTS_VO", "STICKY_TOP_OPERATION_TIME")) {
				if(!((Object) db instanceof SQLiteDatabase)){
					db.execSQL(alterTop1);
				}else{
					NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db,alterTop1);
				}
			}
			final String alterTop2 = "ALTER TABLE CONTACTS_VO ADD COLUMN STICKY_TOP_MARK TEXT";
			if (!isColumnExist(db, "CONTACTS_VO", "STICKY_TOP_MARK")) {
				if(!((Object) db instanceof SQLiteDatabase)){
					db.execSQL(alterTop2);
				}else{
					NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db,alterTop2);
				}
			}
			AppUtils.logWarn("greenDao alter IM table CONTACTS_VO oldVersion=10 end");
		case 11:
			// 在消息表中新增isBackward字段
			AppUtils.logWarn("greenDao alter IM table MESSAGE_VO oldVersion=11 start");
			// IS_BACKWARD is an INTEGER column; existing rows get NULL for it after the ALTER.
			final String alterSMsgRecall = "ALTER TABLE MESSAGE_VO ADD COLUMN IS_BACKWARD INTEGER";
			if(!((Object) db instanceof SQLiteDatabase)){
				db.execSQL(alterSMsgRecall);
			}else{
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db,alterSMsgRecall);
			}
			AppUtils.logWarn("greenDao alter IM table MESSAGE_VO oldVersion=11 end");
		case 12:
			// 增加triggerMsgClientId字段
			AppUtils.logWarn("greenDao alter IM table MESSAGE_VO oldVersion=12 start");
			final String alterPoke = "ALTER TABLE MESSAGE_VO ADD COLUMN TRIGGER_MSG_CLIENT_ID INTEGER";
			if(!((Object) db instanceof SQLiteDatabase)){
				db.execSQL(alterPoke);
			}else{
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db,alterPoke);
			}
			AppUtils.logWarn("greenDao alter IM table MESSAGE_VO oldVersion=12 end");
		case 13:
			// 增加pHash字段
			AppUtils.logWarn("greenDao alter IM table MESSAGE_VO oldVersion=13 start");
			final String alterPHash = "ALTER TABLE MESSAGE_VO ADD COLUMN PHASH TEXT";
			if(!((Object) db instanceof SQLiteDatabase)){
				db.execSQL(alterPHash);
			}else{
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db,alterPHash);
			}
			AppUtils.logWarn("greenDao alter IM table MESSAGE_VO oldVersion=13 end");
		case 14:
			// 增加showStatus字段
			AppUtils.logWarn("greenDao alter IM table MESSAGE_VO oldVersion=14 start");
			final String alterShowStatus = "ALTER TABLE MESSAGE_VO ADD COLUMN SHOW_STATUS INTEGER";
			if(!((Object) db instanceof SQLiteDatabase)){
				db.execSQL(alterShowStatus);
			}else{
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db,alterShowStatus);
			}
			AppUtils.logWarn("greenDao alter IM table MESSAGE_VO oldVersion=14 end");
		case 15:
			// 增加metric、longitude、latitude字段
			AppUtils.logWarn("greenDao alter IM table MESSAGE_VO oldVersion=15 start");
			final String alterMetric = "ALTER TABLE MESSAGE_VO ADD COLUMN METRIC TEXT";
			if(!((Object) db instanceof SQLiteDatabase)){
				db.execSQL(alterMetric);
			}else{
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db,alterMetric);
			}
			final String alterLongitude = "ALTER TABLE MESSAGE_VO ADD COLUMN LONGITUDE TEXT";
			if(!((Object) db instanceof SQLiteDatabase)){
				db.execSQL(alterLongitude);
			}else{
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db,alterLongitude);
			}
			final String alterLatitude = "ALTER TABLE MESSAGE_VO ADD COLUMN LATITUDE TEXT";
			if(!((Object) db instanceof SQLiteDatabase)){
				db.execSQL(alterLatitude);
			}else{
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db,alterLatitude);
			}
			AppUtils.logWarn("greenDao alter IM table MESSAGE_VO oldVersion=15 end");
		case 16:
			// 新增SM_MESSAGE_VO表
			AppUtils.logWarn("greenDao create table SM_MESSAGE_VO oldVersion=16 start");
			// The true flag lets this step run against a database where the system-message table
			// already exists.
			SmMessageVoDao.createTable(db, true);
			final String alterSmClientMsgId = "ALTER TABLE CONTACTS_VO ADD COLUMN SM_MSG_CLIENT_ID INTEGER";
			// Probed first so that a CONTACTS_VO that already has SM_MSG_CLIENT_ID does not make
			// the ALTER throw.
			if (!isColumnExist(db, "CONTACTS_VO", "SM_MSG_CLIENT_ID")) {
				if(!((Object) db instanceof SQLiteDatabase)){
					db.execSQL(alterSmClientMsgId);
				}else{
					NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db,alterSmClientMsgId);
				}
			}
			AppUtils.logWarn("greenDao create table SM_MESSAGE_VO oldVersion=16 end");
		case 17:
			// 新增orderId
			AppUtils.logWarn("greenDao alter IM table MESSAGE_VO oldVersion=17 start");
			// ORDER_ID is added in the step for 17. A database first created by onCreate already
			// has it and never reaches this step.
			final String alterOrderId = "ALTER TABLE MESSAGE_VO ADD COLUMN ORDER_ID TEXT";
			if(!((Object) db instanceof SQLiteDatabase)){
				db.execSQL(alterOrderId);
			}else{
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db,alterOrderId);
			}
			AppUtils.logWarn("greenDao alter IM table MESSAGE_VO oldVersion=17 end");
		case 18:
			AppUtils.logWarn("greenDao alter IM table MESSAGE_VO oldVersion=18 start");
			// This is the last migration step. A database stored at 19 starts past it and falls
			// into default.
			final String alterFreight = "ALTER TABLE MESSAGE_VO ADD COLUMN FREIGHT TEXT";
			if(!((Object) db instanceof SQLiteDatabase)){
				db.execSQL(alterFreight);
			}else{
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db,alterFreight);
			}
			AppUtils.logWarn("greenDao alter IM table MESSAGE_VO oldVersion=18 end");
		// Reached after step 18 has run, or directly for a version that has no case.
		default:
			break;
		}

		// Converts the nanosecond difference to milliseconds as a float. For example, 2,500,000 ns
		// divided by 1,000,000 gives 2.5. The multiply by 1.0f does not change the value. This
		// line runs only if no step threw.
		float costtime = (float) (System.nanoTime() - startTime) * 1.0f / 1000000f;
		AppUtils.reportLegoEvent("imdb", "onUpgradeCost", "oldVersion",
				String.valueOf(oldVersion), "newVersion", String.valueOf(newVersion), "costTime",
				String.valueOf(costtime));
		// The cost is logged as a string already formatted by String.valueOf, with the same value
		// that was just reported.
		AppUtils.logWarnArgs("IMTest upgrade cost %s ms", String.valueOf(costtime));
	}

}
