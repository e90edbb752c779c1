package converter

import androidx.room.TypeConverter
import com.android.wopl.model.Channel
import com.google.gson.Gson

/** Stores a channel as its JSON. */
class Converters {
    private val gson = Gson()

    @TypeConverter
    fun fromChannel(channel: Channel): String = gson.toJson(channel)

    @TypeConverter
    fun toChannel(json: String): Channel = gson.fromJson(json, Channel::class.java)
}
