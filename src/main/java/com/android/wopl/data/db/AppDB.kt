/*
 * Room database at schema version 1 holding ChannelEntity rows, reached through channelDao, with
 * Converters mapping column types.
 */
package com.android.wopl.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import converter.Converters
import dao.ChannelDao
import entity.ChannelEntity

@TypeConverters(Converters::class)
@Database(entities = [ChannelEntity::class], version = 1)
abstract class AppDB: RoomDatabase() {
    abstract val channelDao: ChannelDao

    companion object
}
