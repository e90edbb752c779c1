package di

import com.android.wopl.data.db.AppDB
import dao.ChannelDao

/**
 * Takes the DAO from the database passed in; it builds nothing of its own.
 */
object ProvideChannelDaoFactory {
    @JvmStatic
    fun provideChannelDao(db: AppDB): ChannelDao = db.channelDao
}
