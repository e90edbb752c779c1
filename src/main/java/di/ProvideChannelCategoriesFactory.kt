package di

import com.android.wopl.data.db.AppDB
import dao.ChannelDao

object ProvideChannelCategoriesFactory {
    @JvmStatic
    fun provideChannelCategories(db: AppDB): ChannelDao = db.channelDao
}
