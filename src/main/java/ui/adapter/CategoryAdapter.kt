/*
 * Shows Category entries as horizontal cards, each with a single-line title, a logo loaded from a
 * URL built by urlUtil, and a background colour parsed from the category's colour string. The
 * adapter owns the list, the selected id and the indicator flag. The inner view holder reads
 * selectedId and showIndicator from it and writes selectedId back when a card is clicked.
 * Replacing items, or clicking a card while showIndicator is on, redraws the whole list. A focused
 * card is raised and enlarged, and it shrinks back when focus leaves.
 */
package ui.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ads.RemoteConfigHelper
import app.ads.bindImageUrl
import databinding.RvCatBinding
import com.android.wopl.ListAnimator
import com.android.wopl.model.Category
import util.dpToPx

class CategoryAdapter(
    private val onItemSelected: ((Category) -> Unit)?,
    private val urlUtil: RemoteConfigHelper
):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every assignment redraws all rows through notifyDataSetChanged, with no diffing against the
     * previous list.
     */
    var items: List<Category> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * -1 stands for no selection until the first click; bind compares it with each category.id to
     * decide indicator visibility.
     */
    var selectedId: Long = -1
    var showIndicator = false

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // With the indicator on, every click rebinds all rows through notifyDataSetChanged;
        // skipping the animation in that mode keeps those rebinds from replaying it.
        if (!showIndicator)
            ListAnimator.animateItem(holder.itemView.context, holder)

        when (holder) {
            is CategoryViewHolder -> {
                holder.bind(items[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = RvCatBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CategoryViewHolder(binding, onItemSelected, urlUtil)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class CategoryViewHolder(
        val binding: RvCatBinding,
        val onItemClick: ((Category) -> Unit)?,
        private val urlUtil: RemoteConfigHelper
    ) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(category: Category) {
            binding.card.setOnFocusChangeListener { v, hasFocus ->
                focusChanged(v, hasFocus)
            }

            if (showIndicator) {
                // Only the card whose id equals selectedId shows its indicator; when showIndicator
                // is off, visibility is left as the layout or an earlier bind set it.
                binding.indicator.isVisible = selectedId == category.id
            }

            binding.title.apply {
                isSelected = true
                isSingleLine = true
                text = category.title
            }

            binding.logo.bindImageUrl(urlUtil.buildImageUrl(category.logo))
            // The colour string must be one Color.parseColor accepts, such as "#RRGGBB"; anything
            // else throws and the bind fails.
            binding.card.setCardBackgroundColor(Color.parseColor(category.color))

            // The callback runs before selectedId changes, so it sees the category but the adapter
            // still holds the old selection.
            binding.root.setOnClickListener {
                onItemClick?.invoke(category)

                selectedId = category.id
                if (showIndicator)
                    // A full redraw is needed because both the previously selected card and the
                    // new one must update their indicators.
                    notifyDataSetChanged()
            }
        }

        /**
         * Gaining focus sets 10dp elevation and scales to 1.2 over 500 ms; losing focus animates
         * back to 1 and drops elevation to 2dp.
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
