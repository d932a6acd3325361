/*
 * Shows a horizontally paged grid of emoji, seven columns by four rows, with a delete key closing
 * every page and a dot indicator that follows the swipe. setEmojiList turns Unicode code points
 * into strings, slices them into pages and stores them in pages. The ViewPager2 adapter builds one
 * RecyclerView per page, each with its own MultipleModelAdapter, and pushes that page's items into
 * it on bind. The page callback updates the indicator's per-dot colors and radii from the scroll
 * offset. Declaration order matters, because the final init block needs binding and pageAdapter
 * already built.
 */
package com.ralsavex.im.sdk.uikit.temp

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.base.device.Registry
import im.common.ImHelper
import app.chat.message.model.EmojiPanelClickListener
import app.chat.message.model.EmojiViewHolder
import app.chat.message.model.ImageViewHolder
import app.ui.adapter.ItemModel
import app.ui.adapter.ViewState
import com.ralsavex.architectrue.adapter.MultipleModelAdapter
import com.ralsavex.im.sdk.uikit.R
import com.ralsavex.im.sdk.uikit.databinding.ImUikitLayoutChatReplyEmojiBinding
import com.ralsavex.uilib.emojicon.EmojiconTextView

class EmojiInputPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    sealed class EmojiItem: ItemModel()
    data class Emoji(val path: String) : EmojiItem()
    object Delete : EmojiItem()

    /**
     * Keeps the page's RecyclerView reachable so onBindViewHolder can get at its adapter.
     */
    class PageViewHolder(val recyclerView: RecyclerView) : RecyclerView.ViewHolder(recyclerView)

    private val columnCount = 7
    private val rowCount = 4
    /**
     * One of the 28 cells is kept for the delete key, so 27 emojis fit on a page.
     */
    private val emojisPerPage = columnCount * rowCount - 1
    private val padding = ImHelper.dpToPx(20)

    init {
        Registry.deviceInfo
    }

    /**
     * The cell size comes from the screen width rather than this view's width, for example (1080 -
     * 2 * 60) / 7 = 137 px when padding is 60 px.
     */
    private val emojiSize = (context.resources.displayMetrics.widthPixels - padding * 2) / columnCount
    private val binding = ImUikitLayoutChatReplyEmojiBinding.inflate(LayoutInflater.from(context), this)

    var clickListener: ((EmojiItem) -> Unit)? = null

    /**
     * setEmojiList replaces this list as a whole, and pageAdapter reads it for the count and for
     * each page's items.
     */
    private var pages = emptyList<List<ItemModel>>()

    private val pageAdapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return pages.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as PageViewHolder).apply {
                // The cast on the next line relies on onCreateViewHolder having installed a
                // MultipleModelAdapter on every page.
                val models = pages[position]
                (recyclerView.adapter as MultipleModelAdapter).stateModelDiffer.submitStrategy.submit(ViewState.Success(models))
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = RecyclerView(parent.context).apply {
                // ViewPager2 requires every page to fill the pager.
                layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
                layoutManager = GridLayoutManager(context, columnCount)
                setPadding(padding, padding, padding, padding)

                val adapter = MultipleModelAdapter()
                val emojiDelegate = EmojiViewHolder(this@EmojiInputPanel) {
                    EmojiconTextView(it.context).apply {
                        layoutParams = ConstraintLayout.LayoutParams(emojiSize, emojiSize)
                        // The glyph takes 65% of the cell, so a 137 px cell draws 89 px emoji.
                        setEmojiconSize((emojiSize * 0.65f).toInt())
                        gravity = Gravity.CENTER
                    }
                }
                // view types are numbered in registration order, keyed by item class
                val emojiType = adapter.viewTypeMap.getOrPut(Emoji::class) { adapter.viewTypeMap.size + 1 }
                adapter.holderFactories.put(emojiType, emojiDelegate)
                val deleteDelegate = ImageViewHolder {
                    ImageView(it.context).apply {
                        layoutParams = ConstraintLayout.LayoutParams(emojiSize, emojiSize)
                        setImageResource(R.drawable.im_uikit_ic_emoji_delete)
                        setPadding(ImHelper.dpToPx(5), ImHelper.dpToPx(5), ImHelper.dpToPx(10), ImHelper.dpToPx(15))
                        scaleType = ImageView.ScaleType.CENTER_INSIDE
                        setOnClickListener(EmojiPanelClickListener(this@EmojiInputPanel))
                    }
                }
                // A new adapter is created for each page, so Emoji gets 1 and Delete gets 2.
                val deleteType = adapter.viewTypeMap.getOrPut(Delete::class) { adapter.viewTypeMap.size + 1 }
                adapter.holderFactories.put(deleteType, deleteDelegate)
                setAdapter(adapter)
            }
            return PageViewHolder(view)
        }
    }

    init {
        val indicator = binding.indicator
        indicator.normalFillColor = Color.BLACK
        indicator.normalRadius = 0
        indicator.selectFillColor = Color.LTGRAY
        indicator.selectRadius = 12
        indicator.invalidate()
        // The adapter is attached here, so setEmojiList below only has to notify it.
        binding.viewpager.adapter = pageAdapter
        binding.viewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                val indicator = binding.indicator
                val next = position + 1
                // With position 0 and offset 0.25, dot 0 gets fraction 0.75 and dot 1 gets 0.25.
                val currentFraction = 1 - positionOffset
                val colors = indicator.colors
                if (colors != null && colors.size != 0) {
                    val size = indicator.colors.size
                    val current = position % size
                    // The modulo wraps the target onto dot 0 when scrolling from the last page.
                    val target = next % size
                    val selected = indicator.selectedIndex
                    // reset the previously highlighted dot when the page changed
                    if (selected != current) {
                        indicator.colors.set(selected, indicator.computeColor(0.0f))
                        indicator.radii.set(indicator.selectedIndex, indicator.computeRadius(0.0f))
                        indicator.selectedIndex = current
                    }
                    indicator.colors.set(current, indicator.computeColor(currentFraction))
                    indicator.colors.set(target, indicator.computeColor(positionOffset))
                    indicator.radii.set(current, indicator.computeRadius(currentFraction))
                    indicator.radii.set(target, indicator.computeRadius(positionOffset))
                    indicator.invalidate()
                }
            }

            override fun onPageSelected(position: Int) {
            }
        })
        // This runs last in construction because setEmojiList uses binding and pageAdapter.
        setEmojiList(
            listOf(
                0x1F604, 0x1F60A, 0x1F61D, 0x1F601, 0x1F60C, 0x1F623, 0x1F602, 0x1F62A, 0x1F605, 0x1F613, 0x1F62B, 0x1F631,
                0x1F621, 0x1F624, 0x1F606, 0x1F60B, 0x1F637, 0x1F60E, 0x1F60F, 0x1F610, 0x1F614, 0x1F625, 0x1F47F, 0x1F608,
                0x1F61C, 0x1F60D, 0x1F609, 0x1F633, 0x1F612, 0x1F630, 0x1F622, 0x1F618, 0x1F4AA, 0x1F64F, 0x1F44D, 0x1F44C,
                0x1F44E, 0x1F44A, 0x1F494, 0x1F4A9,
            )
        )
    }

    fun setEmojiList(emojiList: List<Int>): Unit {
        // each page holds emojisPerPage emojis followed by a delete key
        val pageCount = emojiList.size / emojisPerPage + 1
        // The 40 default code points give pageCount 40 / 27 + 1 = 2 and lastSize 13, which makes
        // one full page and a second page of 13.
        val lastSize = emojiList.size % emojisPerPage
        val newPages = ArrayList<List<EmojiItem>>()
        // The loop fills full pages 1 through pageCount - 1, and each one ends up with 27 emojis
        // plus Delete.
        if (pageCount > 1) {
            for (page in 1 until pageCount) {
                val list = mutableListOf<EmojiItem>()
                for (index in (page - 1) * emojisPerPage until page * emojisPerPage) {
                    val codePoint = emojiList[index]
                    // A code point that fits in one char converts directly, while supplementary
                    // ones become a surrogate pair.
                    val text = if (Character.charCount(codePoint) == 1) {
                        codePoint.toChar().toString()
                    } else {
                        String(Character.toChars(codePoint))
                    }
                    list.add(Emoji(text))
                }
                list.add(Delete)
                newPages.add(list)
            }
        }
        // An exact multiple adds no partial page. With 27 emojis, page 1 is full and lastSize is
        // 0, and an empty list gives no pages at all.
        if (lastSize != 0) {
            val list = mutableListOf<EmojiItem>()
            for (index in (pageCount - 1) * emojisPerPage until (pageCount - 1) * emojisPerPage + lastSize) {
                val codePoint = emojiList[index]
                val text = if (Character.charCount(codePoint) == 1) {
                    codePoint.toChar().toString()
                } else {
                    String(Character.toChars(codePoint))
                }
                list.add(Emoji(text))
            }
            list.add(Delete)
            newPages.add(list)
        }
        pages = newPages
        // The indicator is resized to match the new page count before the pager redraws.
        binding.indicator.setNumbers(pages.size)
        pageAdapter.notifyDataSetChanged()
    }
}
