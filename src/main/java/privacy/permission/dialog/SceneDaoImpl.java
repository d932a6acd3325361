/*
 * Implements SceneDao on a RoomDatabase with explicit SQL and parameter binding. The constructor
 * prepares an insert-or-replace adapter and a shared delete-all statement. insert and deleteAll
 * each run in a transaction that is marked successful only after the statement completes, and
 * getAllScenes maps each cursor row back to a SceneEntity. All three methods first assert that no
 * suspending transaction is active.
 */
package privacy.permission.dialog;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class SceneDaoImpl implements SceneDao {
	public final RoomDatabase __db;
	public final EntityInsertionAdapter<SceneEntity> __insertionAdapterOfSceneEntity;
	public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

	public SceneDaoImpl(RoomDatabase roomDatabase) {
		this.__db = roomDatabase;
		// Binds the six entity fields to the six placeholders in column order. Null strings are
		// bound as SQL NULL and the boolean is bound as 1 or 0.
		this.__insertionAdapterOfSceneEntity = new EntityInsertionAdapter<SceneEntity>(roomDatabase) {
			@Override
			public String createQuery() {
				return "INSERT OR REPLACE INTO `scenes` (`permission`,`scene_id`,`scene_name`,`description`,`granted`,`update_time`) VALUES (?,?,?,?,?,?)";
			}

			@Override
			public void bind(SupportSQLiteStatement supportSQLiteStatement, SceneEntity sceneEntity) {
				String permission = sceneEntity.permission;
				if (permission == null) {
					supportSQLiteStatement.bindNull(1);
				} else {
					supportSQLiteStatement.bindString(1, permission);
				}
				String sceneId = sceneEntity.sceneId;
				if (sceneId == null) {
					supportSQLiteStatement.bindNull(2);
				} else {
					supportSQLiteStatement.bindString(2, sceneId);
				}
				String sceneName = sceneEntity.sceneName;
				if (sceneName == null) {
					supportSQLiteStatement.bindNull(3);
				} else {
					supportSQLiteStatement.bindString(3, sceneName);
				}
				String description = sceneEntity.description;
				if (description == null) {
					supportSQLiteStatement.bindNull(4);
				} else {
					supportSQLiteStatement.bindString(4, description);
				}
				// granted is stored as an integer, true as 1 and false as 0, and getAllScenes
				// reads any non-zero value back as true.
				supportSQLiteStatement.bindLong(5, sceneEntity.granted ? 1 : 0);
				supportSQLiteStatement.bindLong(6, sceneEntity.updateTime);
			}
		};
		new EntityDeletionOrUpdateAdapter<SceneEntity>(roomDatabase) {
			@Override
			public String createQuery() {
				return "DELETE FROM `scenes` WHERE `permission` = ? AND `scene_id` = ?";
			}

			@Override
			public void bind(SupportSQLiteStatement supportSQLiteStatement, SceneEntity sceneEntity) {
				String permission = sceneEntity.permission;
				if (permission == null) {
					supportSQLiteStatement.bindNull(1);
				} else {
					supportSQLiteStatement.bindString(1, permission);
				}
				String sceneId = sceneEntity.sceneId;
				if (sceneId == null) {
					supportSQLiteStatement.bindNull(2);
				} else {
					supportSQLiteStatement.bindString(2, sceneId);
				}
			}
		};
		// A reusable statement for clearing the table; every acquire must be matched by a release,
		// as deleteAll does.
		this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(roomDatabase) {
			@Override
			public String createQuery() {
				return "DELETE FROM scenes";
			}
		};
	}

	@Override
	public void insert(SceneEntity... sceneEntityArr) {
		// This throws if called inside a suspending transaction, before any transaction is opened
		// here.
		this.__db.assertNotSuspendingTransaction();
		this.__db.beginTransaction();
		try {
			this.__insertionAdapterOfSceneEntity.insert(sceneEntityArr);
			// Without this mark, endTransaction rolls back. An exception from insert skips it, so
			// no entity in the batch is kept.
			this.__db.setTransactionSuccessful();
		} finally {
			this.__db.endTransaction();
		}
	}

	@Override
	public List<SceneEntity> getAllScenes() {
		// The query has zero bind arguments. The pooled query object is released in the finally
		// block together with the cursor.
		RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM scenes", 0);
		this.__db.assertNotSuspendingTransaction();
		Cursor query = DBUtil.query(this.__db, acquire, false, null);
		try {
			// Column positions are looked up by name once before the loop, and the lookup throws
			// if a column is missing from the result.
			int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "permission");
			int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "scene_id");
			int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "scene_name");
			int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "description");
			int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "granted");
			int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "update_time");
			// The list is pre-sized to the row count, so an empty table yields an empty list
			// rather than null.
			ArrayList<SceneEntity> arrayList = new ArrayList<>(query.getCount());
			while (query.moveToNext()) {
				// A NULL text column becomes a Java null, which the SceneEntity constructor
				// rejects with an exception.
				String permission = query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow);
				String sceneId = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
				String sceneName = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
				String description = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
				// Any non-zero value counts as granted, which matches the 1 or 0 that the insert
				// adapter writes.
				boolean granted = query.getInt(columnIndexOrThrow5) != 0;
				long updateTime = query.getLong(columnIndexOrThrow6);
				arrayList.add(new SceneEntity(permission, sceneId, sceneName, description, granted, updateTime));
			}
			return arrayList;
		} finally {
			query.close();
			acquire.release();
		}
	}

	@Override
	public void deleteAll() {
		this.__db.assertNotSuspendingTransaction();
		// The statement is acquired before the transaction and released in finally, so it is
		// returned even when the delete throws.
		SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteAll.acquire();
		this.__db.beginTransaction();
		try {
			acquire.executeUpdateDelete();
			// Only after this call does endTransaction commit. If the delete throws, the table is
			// left unchanged.
			this.__db.setTransactionSuccessful();
		} finally {
			this.__db.endTransaction();
			this.__preparedStmtOfDeleteAll.release(acquire);
		}
	}
}
