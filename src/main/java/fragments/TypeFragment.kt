package fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.ads.DialogHelper
import com.android.wopl.extension.dataBinding
import com.android.wopl.model.Channel
import com.android.wopl.ui.CategoryActivity
import com.android.wopl.ui.CountryActivity
import databinding.FragmentMainBinding
import grave.gem.diplomat.R
import kotlinx.coroutines.launch
import model.ListItem
import ui.adapter.MultiTypeAdapter

/**
 * A catalogue tab for one channel type ("t", "r" or "v"): the type's categories in a row, then
 * its listed channels in a row per country.
 */
abstract class TypeFragment(private val type: String) : ChannelsFragment(R.layout.fragment_main) {

    lateinit var adapter: MultiTypeAdapter

    private val binding: FragmentMainBinding by dataBinding()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no kept catalogue, the tab sets no items, no click handlers and no adapter on the
        // list.
        val response = prefs.getResponse() ?: return
        // Only channels of this tab's type whose status is exactly "yes" are listed. A country
        // with none of them gets no row: three countries with channels in only two give two
        // country rows.
        val channels = response.channels.filter { it.type == type && it.status == "yes" }
        // The catalogue's message runs on top; then the categories, then a row per country.
        adapter.items = listOfNotNull<ListItem<Any>>(response.message?.let { ListItem(4, it) },
                ListItem(2, getString(R.string.categories), response.categories.filter { it.type == type })) +
                response.countries.mapNotNull { country ->
                    channels.filter { it.couId == country.id }.takeIf { it.isNotEmpty() }
                            ?.let { ListItem<Any>(3, country.title, it) }
                }
        // The chosen category goes along as EXTRA_OBJC, with the tab's type under "type".
        adapter.onCategoryClick = { category ->
            startActivity(Intent(requireContext(), CategoryActivity::class.java)
                    .putExtra("type", type).putExtra("EXTRA_OBJC", category))
        }
        // Country rows are only built non-empty, so first() finds a channel whose couId is the
        // row's country.
        adapter.onRowClick = { row ->
            startActivity(Intent(requireContext(), CountryActivity::class.java)
                    .putExtra("type", type).putExtra("id", row.items.first().couId).putExtra("title", row.title))
        }
        // The position argument is ignored; a tap plays the same way as on the favourites tab.
        adapter.onChannelSelected = { channel, _ -> play(channel) }
        // Returning true marks the long press as handled.
        adapter.onChannelLongClick = { channel, _ -> offerActions(channel); true }
        binding.recycler.adapter = adapter
    }

    /** The long press: favourite or report, as the browse screens offer them. */
    private fun offerActions(channel: Channel) {
        // The saved check is a DAO call, so it runs in the coroutine before the dialog picks its
        // first label.
        lifecycleScope.launch {
            val isSaved = favDao.isSaved(channel.id)
            DialogHelper.showChannelOptions(requireActivity(), channel.title ?: "", arrayOf(
                    getString(if (isSaved) R.string.remove_favr_opt else R.string.add_favr_opt),
                    "Report")) {
                // 0 and 1 are the positions of the two options in the array above. Reordering that
                // array means changing these numbers too.
                when (it) {
                    0 -> toggleFavourite(channel, isSaved)
                    1 -> DialogHelper.showReportChannel(requireActivity(), channel, qualities(channel),
                            prefs, networkUtil, urlUtil)
                }
            }
        }
    }
}
