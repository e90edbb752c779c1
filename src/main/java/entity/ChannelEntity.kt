package entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.android.wopl.model.Channel

/** A favourite channel, kept whole and keyed by its id. */
@Entity(tableName = "favourites")
data class ChannelEntity(val channel: Channel) {
    /**
     * The key copies channel.id at construction, so there is at most one favourite row per channel
     * id.
     */
    @PrimaryKey
    var id: Long = channel.id
}
