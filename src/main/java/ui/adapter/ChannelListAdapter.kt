package ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ads.RemoteConfigHelper
import app.ads.bindImageUrl
import com.android.wopl.model.Channel
import databinding.RvChBinding

/**
 * Channel tiles (logo and title): a tap calls onItemSelected, a long press onItemLongClick, whose
 * answer tells whether the press was handled.
 */
class ChannelListAdapter(
    private val onItemSelected: (Channel) -> Unit,
    private val onItemLongClick: (Channel) -> Boolean,
    private val urlUtil: RemoteConfigHelper
) : RecyclerView.Adapter<ChannelListAdapter.ChannelViewHolder>() {

    /** Setting the list rebinds every tile. */
    var items: List<Channel> = emptyList()
        set(value) {
            field = value
            // There is no diff, so the whole list is replaced and every visible tile rebinds, even
            // for a one-item change.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ChannelViewHolder(RvChBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * items is read at bind time, so a new list shows on the next bind.
     */
    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount() = items.size

    /**
     * An inner class, so bind can reach the adapter's callbacks and urlUtil.
     */
    inner class ChannelViewHolder(private val binding: RvChBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(channel: Channel) {
            binding.title.text = channel.title
            binding.logo.bindImageUrl(urlUtil.buildImageUrl(channel.logo))
            // Listeners are set again on every bind, so a recycled tile calls back with its
            // current channel, not an old one.
            binding.root.setOnClickListener { onItemSelected(channel) }
            // The callback's answer becomes the long click's result: false lets the press fall
            // through to a normal click.
            binding.root.setOnLongClickListener { onItemLongClick(channel) }
        }
    }
}
