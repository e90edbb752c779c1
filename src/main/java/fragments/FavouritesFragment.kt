package fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.android.wopl.extension.dataBinding
import com.android.wopl.ui.main.MainViewModel
import databinding.FragmentFavBinding
import grave.gem.diplomat.R
import kotlinx.coroutines.launch
import ui.adapter.ChannelListAdapter

/** The favourites tab: a tap plays the channel, a long press removes it. */
class FavouritesFragment : ChannelsFragment(R.layout.fragment_fav) {

    private val binding: FragmentFavBinding by dataBinding()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The long press always removes (isSaved is true) and returns true, so the press counts as
        // handled.
        val adapter = ChannelListAdapter({ play(it) }, { toggleFavourite(it, true); true }, urlUtil)
        binding.recycler.adapter = adapter
        // Scoped to this fragment, so the same view model is returned when the view is recreated.
        val viewModel = ViewModelProvider(this)[MainViewModel::class.java]
        // Collected on the view's lifecycle: the collection stops when the view is destroyed, and
        // a new view starts its own.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.favourites.collect { adapter.items = it }
        }
    }
}
