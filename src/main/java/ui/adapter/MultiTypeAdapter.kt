/*
 * Builds a vertical feed whose rows each come from a ListItem, whose type picks one of three view
 * holders. The row kinds are a titled horizontal strip of categories, a horizontal strip of
 * channels, and a single line of HTML text. Each strip holder owns a nested adapter that it
 * attaches to its own RecyclerView and refills on every bind. Click callbacks set on this adapter
 * are handed to holders when they are created, so they must be assigned before the list is first
 * laid out. A channel row adds its own expanded flag to each channel callback before passing it
 * on.
 */
package ui.adapter

import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.RemoteConfigHelper
import databinding.ListItemBinding
import databinding.ListItemNewsBinding
import com.android.wopl.model.Category
import com.android.wopl.model.Channel
import model.ListItem

class MultiTypeAdapter(
    private val urlUtil: RemoteConfigHelper
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each assignment redraws the entire feed.
     */
    var items: List<ListItem<Any>> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var onCategoryClick: ((Category) -> Unit)? = null
    var onRowClick: ((ListItem<Channel>) -> Unit)? = null
    var onChannelSelected: ((Channel, Boolean) -> Unit)? = null
    /**
     * The Boolean passed in is the row's expanded flag; the returned Boolean tells whether the
     * long click was consumed.
     */
    var onChannelLongClick: ((Channel, Boolean) -> Boolean)? = null

    override fun getItemViewType(position: Int): Int {
        // The stored type selects the holder in onCreateViewHolder: 2 is a category row, 4 is a
        // text row, and any other value, including 1, is a channel row.
        return items[position].type
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TextViewHolder -> {
                holder.bind(items[position])
            }
            is CategoryRowViewHolder -> {
                // The cast is unchecked and only holds if items of type 2 carry Category entries;
                // otherwise the nested category adapter fails when it reads an entry.
                holder.bind(items[position] as ListItem<Category>)
            }
            is ChannelRowViewHolder -> {
                holder.bind(items[position] as ListItem<Channel>)
            }
        }
    }

    /**
     * The callback properties are read only here, so changing them later does not reach holders
     * that already exist.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // view type 2: category row, 4: text row, anything else: channel row
        return when (viewType) {
             2 -> {
                val binding = ListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                CategoryRowViewHolder(binding, onCategoryClick, urlUtil)
            }
            4 -> {
                val binding = ListItemNewsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                TextViewHolder(binding)
            }
            else -> {
                val binding = ListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                 ChannelRowViewHolder(binding, onRowClick, onChannelSelected, onChannelLongClick, urlUtil)
            }
        }
    }

    class CategoryRowViewHolder(
        private val binding: ListItemBinding,
        onCategoryClick: ((Category) -> Unit)?,
        urlUtil: RemoteConfigHelper
    ): RecyclerView.ViewHolder(binding.root) {
        /**
         * One nested adapter per holder is reused across rebinds, so a recycled row keeps its
         * adapter and only its data changes.
         */
        private val categoryAdapter = CategoryAdapter(onCategoryClick, urlUtil)

        fun bind(data: ListItem<Category>) {
            binding.let {
                // Category rows always hide the More button, since this holder attaches no handler
                // to it.
                it.btnMore.visibility = View.GONE
                it.title.text = data.title

                it.recycler.apply {
                    // The layout manager and adapter are reassigned on every bind, so a recycled
                    // row's inner list is set up again each time.
                    layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    adapter = categoryAdapter
                }

                // The nested adapter's setter redraws the strip with the new categories.
                categoryAdapter.items = data.items
            }
        }
    }

    class ChannelRowViewHolder(
        private val binding: ListItemBinding,
        private val onRowClick: ((ListItem<Channel>) -> Unit)?,
        onChannelSelected: ((Channel, Boolean) -> Unit)?,
        onChannelLongClick: ((Channel, Boolean) -> Boolean)?,
        urlUtil: RemoteConfigHelper
    ): RecyclerView.ViewHolder(binding.root) {
        /**
         * The channel callbacks read this field when they fire, so they report the value from the
         * most recent bind of this holder.
         */
        private var expanded = false

        private val channelAdapter =
            ChannelListAdapter(
                onItemSelected = { channel ->
                    onChannelSelected?.invoke(channel, expanded)
                },
                onItemLongClick = { channel ->
                    onChannelLongClick?.invoke(channel, expanded) ?: false
                },
                urlUtil = urlUtil
            )

        fun bind(data: ListItem<Channel>) {
            binding.let {
                it.title.text = data.title
                // type 1 marks an expanded row, shown without its title bar
                it.lytTitle.isVisible = data.type != 1
                // For example, an item with type 1 hides its title bar and reports expanded as
                // true to both channel callbacks; any other type shows the title and reports
                // false.
                expanded = data.type == 1
                // The More button passes the whole row item, not a single channel.
                it.btnMore.setOnClickListener { onRowClick?.invoke(data) }

                it.recycler.apply {
                    layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    adapter = channelAdapter
                }

                // Replacing the nested list redraws the channel strip.
                channelAdapter.items = data.items
            }
        }
    }

    class TextViewHolder(
        private val binding: ListItemNewsBinding
    ): RecyclerView.ViewHolder(binding.root) {
        fun bind(data: ListItem<Any>) {
            binding.let {
                it.text.apply {
                    // The title is treated as HTML and shown on one line.
                    isSelected = true
                    isSingleLine = true
                    // Android N and later use FROM_HTML_MODE_LEGACY; older versions use the
                    // single-argument fromHtml.
                    text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Html.fromHtml(data.title, Html.FROM_HTML_MODE_LEGACY)
                    } else {
                        Html.fromHtml(data.title)
                    }
                }
            }
        }
    }
}
