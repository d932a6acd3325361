/*
 * Shows pickup orders as a paged card carousel that seems endless, with a dot indicator. setData
 * stores the list, attaches the adapter and page callback once, and jumps near the middle of a
 * list reported as Int.MAX_VALUE items long. Each adapter position maps back to an order by
 * modulo. A main-thread coroutine moves one page after three seconds, and the page callback starts
 * it again whenever scrolling goes idle and cancels it while the user drags. Window attach, detach
 * and visibility changes start or stop the same job.
 */
package com.welbelix.supermancall.features.im.chat.order

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.welbelix.supermancall.common.extention.CustomTypefaceSpan
import com.welbelix.supermancall.databinding.LayoutChatHomePickupOrderInfoBinding
import com.welbelix.supermancall.databinding.LayoutChatHomePickupOrderInfoItemBinding

import app.chat.order.OrderClickListener
import ui.media.BaselineShiftSpan
import ui.media.FixedWidthSpan
import app.image.listener.AppFonts
import im.common.ImHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HomePickupOrderInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Passing this as the parent attaches the inflated layout straight into this view.
     */
    private val viewBinding: LayoutChatHomePickupOrderInfoBinding =
        LayoutChatHomePickupOrderInfoBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Keeps no data of its own and reads orders at bind time, so orders must be non-empty whenever
     * this adapter is attached to the pager.
     */
    private val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder> by lazy {
        object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val itemBinding = LayoutChatHomePickupOrderInfoItemBinding
                    .inflate(LayoutInflater.from(context), parent, false)
                return OrderInfoViewHolder(itemBinding)
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val viewHolder = holder as OrderInfoViewHolder
                // Wraps the huge position onto the real list, for example position 7 with three
                // orders shows order 1.
                val order = orders[position % orders.size]

                // Each view gets the field assigned on its line, whatever its id: priceText gets
                // the status name, addressText the price, dateText the order number and phoneText
                // the address.
                viewHolder.binding.priceText.text = order.orderStatusName
                ImHelper.loadDraweeImage(viewHolder.binding.img, order.modelImage, 0, false, false, 0)
                viewHolder.binding.nameText.text = order.modelName
                val priceView = viewHolder.binding.addressText
                val orderPrice = order.orderPrice
                var price: CharSequence = ""
                // A null or blank price leaves the price text empty.
                if (!orderPrice.isNullOrBlank()) {
                    val amountText = order.orderPrice
                    val spaceWidth: Float? = 5.0f
                    val symbolSize: Float? = 15.0f
                    val baselineShift = ImHelper.dpToPx(2)
                    val symbol = "\u00a5"
                    // The amount holds two implied decimal places
                    val digits = if (amountText != null && TextUtils.isDigitsOnly(amountText)) {
                        StringBuilder(amountText)
                    } else {
                        StringBuilder("")
                    }
                    // Pads on the left so at least one digit comes before the two decimals, for
                    // example "5" becomes "005" and then "0.05".
                    while (digits.length < 3) {
                        digits.insert(0, 0)
                    }
                    // Inserts the point before the last two digits, for example "12345" becomes
                    // "123.45".
                    digits.insert(digits.length - 2, ".")
                    // Drops trailing zeros, so "100" shows as "1" and "150" as "1.5", while "105"
                    // stays "1.05".
                    if (digits.endsWith(".00")) {
                        digits.delete(digits.length - 3, digits.length)
                    } else if (digits.endsWith("0")) {
                        digits.delete(digits.length - 1, digits.length)
                    }
                    val amount = digits.toString()
                    // The builder holds the symbol at index 0, the space at index 1 and then the
                    // amount, and the span ranges below depend on that order.
                    val builder = SpannableStringBuilder()
                    builder.append(symbol)
                    if (symbolSize != null) {
                        builder.setSpan(
                            AbsoluteSizeSpan(ImHelper.dpToPxFloat(symbolSize)),
                            0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    if (spaceWidth != null) {
                        builder.append(" ")
                        // This span covers only the single space appended just before it.
                        builder.setSpan(FixedWidthSpan(spaceWidth), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    builder.append(amount)
                    val spannable = SpannableString.valueOf(builder)
                    val typeface: Typeface = AppFonts.akrobatExtraBold
                    // The typeface and the baseline shift of 2 dp, converted to pixels, cover the
                    // whole text, symbol and space included.
                    spannable.setSpan(
                        CustomTypefaceSpan("", typeface),
                        0, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannable.setSpan(
                        BaselineShiftSpan(baselineShift),
                        0, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    price = spannable
                }
                // Set even when empty, so a reused holder does not keep the price of the order it
                // showed before.
                priceView.text = price
                viewHolder.binding.dateText.text = order.orderNo?.toString()
                viewHolder.binding.phoneText.text = order.address

                // A new listener is made on each bind, so a click acts on the order now shown.
                viewHolder.binding.root.setOnClickListener(OrderClickListener(order, viewHolder))
            }

            override fun getItemCount(): Int {
                // Reports a near-endless count; the content repeats through the modulo in
                // onBindViewHolder.
                return Int.MAX_VALUE
            }
        }
    }

    private val onPageChangeCallback: ViewPager2.OnPageChangeCallback by lazy {
        object : ViewPager2.OnPageChangeCallback() {

            /**
             * The change to idle also follows the page move made by startAutoScroll, so each
             * scroll schedules the next one.
             */
            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    stopAutoScroll()
                }
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    startAutoScroll()
                }
            }

            override fun onPageSelected(position: Int) {
                // Converts the endless position into the real order index for the indicator.
                viewBinding.indicator.currentPosition = position % orders.size
            }
        }
    }

    var orders: List<HomePickupOrderInfo> = emptyList()

    /**
     * At most one auto-scroll job is pending, because startAutoScroll cancels the previous job
     * first.
     */
    var autoScrollJob: Job? = null

    /**
     * The job runs in GlobalScope and is not tied to the view, so only stopAutoScroll, detach and
     * visibility changes cancel it.
     */
    private fun startAutoScroll() {
        autoScrollJob?.cancel()
        if (orders.size <= 1) {
            return
        }
        autoScrollJob = GlobalScope.launch(Dispatchers.Main) {
            delay(3000L)
            // Moves one page with the pager's default animation and does not loop; the next move
            // comes from the idle callback.
            viewBinding.viewPager.currentItem++
        }
    }

    private fun stopAutoScroll() {
        autoScrollJob?.cancel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAutoScroll()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAutoScroll()
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        if (isVisible) {
            startAutoScroll()
        } else {
            stopAutoScroll()
        }
    }

    /**
     * Replaces the orders and resets the pager to the first order.
     */
    fun setData(data: List<HomePickupOrderInfo>) {
        orders = data
        val count = data.size
        val pager = viewBinding.viewPager
        val indicator = viewBinding.indicator
        // With no orders the adapter is removed and the callback unregistered, so neither of them
        // takes a modulo of zero.
        if (count <= 0) {
            pager.adapter = null
            pager.unregisterOnPageChangeCallback(onPageChangeCallback)
        } else {
            // The adapter and callback are attached only once, so repeated calls do not register
            // the callback twice.
            if (pager.adapter == null) {
                pager.adapter = adapter
                pager.registerOnPageChangeCallback(onPageChangeCallback)
            }
            // Start in the middle of the endless list, aligned to the first item
            val remainder = Int.MAX_VALUE / 2 % orders.size
            // Passing false jumps there without animation.
            pager.setCurrentItem(Int.MAX_VALUE / 2 - remainder, false)
        }

        // Paging, the indicator and auto-scroll are enabled only when there is more than one
        // order.
        if (count > 1) {
            indicator.visibility = View.VISIBLE
            indicator.count = count
            pager.isUserInputEnabled = true
            startAutoScroll()
        } else {
            indicator.visibility = View.GONE
            pager.isUserInputEnabled = false
            stopAutoScroll()
        }
    }

    class OrderInfoViewHolder(
        val binding: LayoutChatHomePickupOrderInfoItemBinding
    ) : RecyclerView.ViewHolder(binding.root)
}
