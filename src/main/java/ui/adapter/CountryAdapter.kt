/*
 * Lists Country entries as cards with a single-line title and a logo whose URL comes from urlUtil.
 * The adapter keeps the data, the selected id and the indicator flag, and its inner view holder
 * reads those fields when binding and updates selectedId when clicked. Assigning items redraws
 * everything. When showIndicator is set, a click also redraws everything so that only the clicked
 * country shows its indicator. Cards grow and rise while focused and return to normal size
 * afterwards.
 */
package ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ads.RemoteConfigHelper
import app.ads.bindImageUrl
import databinding.RvContBinding
import com.android.wopl.ListAnimator
import com.android.wopl.model.Country
import util.dpToPx

class CountryAdapter(
    private val onItemSelected: ((Country) -> Unit)?,
    private val urlUtil: RemoteConfigHelper
):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Setting a new list always triggers a full notifyDataSetChanged.
     */
    var items: List<Country> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Starts at -1, so no country matches until one is clicked.
     */
    var selectedId: Long = -1
    var showIndicator = false

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (!showIndicator)
            // The entry animation runs on each bind only while the indicator is off, so the full
            // rebind after a click in indicator mode does not animate every row again.
            ListAnimator.animateItem(holder.itemView.context, holder)

        when (holder) {
            is CountryViewHolder -> {
                holder.bind(items[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = RvContBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CountryViewHolder(binding, onItemSelected, urlUtil)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class CountryViewHolder(
        private val binding: RvContBinding,
        private val onItemClick: ((Country) -> Unit)?,
        private val urlUtil: RemoteConfigHelper
    ): RecyclerView.ViewHolder(
        binding.root) {

        fun bind(country: Country) {
            binding.card.setOnFocusChangeListener { view, hasFocus ->
                focusChanged(view, hasFocus)
            }

            if (showIndicator) {
                // For example, with selectedId 5, only the card for the country with id 5 shows
                // its indicator; the rest hide it.
                binding.indicator.isVisible = selectedId == country.id
            }

            binding.let {
                it.title.apply {
                    isSelected = true
                    isSingleLine = true
                    text = country.title
                }

                it.logo.bindImageUrl(urlUtil.buildImageUrl(country.logo))

                // The click handler reports the country first, then records its id as selected
                // and, in indicator mode, rebinds all rows to move the indicator.
                it.root.setOnClickListener { view ->
                    onItemClick?.invoke(country)
                    selectedId = country.id
                    if (showIndicator)
                        notifyDataSetChanged()
                }
            }
        }

        /**
         * Elevation becomes 10dp before the 500 ms grow to 1.2x, and becomes 2dp after the shrink
         * back to 1x starts.
         */
        private fun focusChanged(itemView: View, hasFocus: Boolean) {
            if (hasFocus) {
                ViewCompat.setElevation(itemView, dpToPx(10))
                itemView.animate().scaleX(1.2f).scaleY(1.2f).setDuration(500).start()
            } else {
                itemView.animate().scaleX(1f).scaleY(1f).setDuration(500).start()
                ViewCompat.setElevation(itemView, dpToPx(2))
            }
        }
    }
}
