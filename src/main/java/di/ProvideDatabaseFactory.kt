package di

import android.content.Context
import androidx.room.Room
import com.android.wopl.data.db.AppDB

object ProvideDatabaseFactory {
    @JvmStatic
    fun provideDatabase(context: Context): AppDB =
        Room.databaseBuilder(context, AppDB::class.java, "app.db").build()
}
