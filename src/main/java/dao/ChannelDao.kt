package dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import entity.ChannelEntity
import kotlinx.coroutines.flow.Flow

/** The favourite channels. */
@Dao
interface ChannelDao {
    /**
     * EXISTS yields 0 or 1, which Room maps to the Boolean.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM favourites WHERE id = :id)")
    suspend fun isSaved(id: Long): Boolean

    /**
     * Adding an id that is already saved overwrites that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun add(channel: ChannelEntity)

    /**
     * Rows are matched by the entity's primary key; one that is not stored is left alone.
     */
    @Delete
    suspend fun remove(channel: ChannelEntity)

    /** Every favourite, again whenever they change. */
    @Query("SELECT * FROM favourites")
    fun getAll(): Flow<List<ChannelEntity>>
}
