package com.android.wopl.ui.main

import androidx.lifecycle.ViewModel
import com.android.wopl.model.Channel
import dao.ChannelDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The saved favourites, as channels, again whenever they change. */
class MainViewModel(channelDao: ChannelDao) : ViewModel() {
    /**
     * Emits again on every change to the favourites table; an empty table gives an empty list.
     */
    val favourites: Flow<List<Channel>> = channelDao.getAll().map { saved -> saved.map { it.channel } }
}
