/*
 * A Room data access interface for the scenes table: it clears the table, reads every row, or
 * inserts rows, replacing any row whose primary key already exists.
 */
package privacy.permission.dialog;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@Dao
public interface SceneDao {
	@Query("DELETE FROM scenes")
	void deleteAll();

	@Query("SELECT * FROM scenes")
	@NotNull
	List<SceneEntity> getAllScenes();

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	void insert(@NotNull SceneEntity... sceneEntityArr);
}
