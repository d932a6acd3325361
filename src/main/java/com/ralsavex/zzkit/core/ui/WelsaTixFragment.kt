/*
 * Shows the registered debug kits in a list, with a search box above it. createContentView sets up
 * the pinyin dictionary and inflates the binding. initViews wires both RecyclerViews, their shared
 * divider decoration and the search listeners. initData fills the main adapter with the root
 * group's kits, reordered by a saved name list. Each text change cancels the pending search job
 * and starts a new one, which waits, matches kit names directly or by pinyin on a background
 * dispatcher, then posts the result to the search list on the main thread.
 */
package com.ralsavex.zzkit.core.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.promeg.pinyinhelper.Pinyin
import com.github.promeg.pinyinhelper.PinyinMapDict
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.zzkit.core.base.BaseDebugFragment
import com.ralsavex.zzkit.core.databinding.QaFragmentLayoutKitBinding
import app.welsatix.kit.BaseKit
import app.welsatix.kit.KitGroup
import app.welsatix.kit.RootKitGroup
import app.welsatix.registry.KitRegistry
import app.welsatix.search.ClearSearchClickListener
import app.welsatix.search.SearchEditorActionListener
import app.welsatix.search.SearchFocusListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray

@NBSInstrumented
class WelsaTixFragment : BaseDebugFragment() {

    /**
     * Set in createContentView and used by initViews and the search code, so createContentView
     * must run first; reading this lateinit property earlier throws.
     */
    lateinit var kitPanelBinding: QaFragmentLayoutKitBinding

    private var dividerPaint = Paint().apply { color = 0xffeeeeee.toInt() }
    /**
     * Pixel height of each divider, set in initViews to half the screen density truncated to an
     * int, e.g. density 3.0 gives 1 and density 1.0 gives 0.
     */
    private var dividerHeight = 0
    /**
     * The search coroutine that is waiting or running; it is cancelled and replaced on every text
     * change.
     */
    internal var searchJob: Job? = null
    /**
     * Stays null when initViews finds no hostActivity, and then initData loads nothing.
     */
    private var adapter: WelsaTixAdapter? = null

    @SuppressLint("NotifyDataSetChanged")
    override fun initData(savedInstanceState: Bundle?) {
        //根据排序配置初始化数据
        adapter?.run {
            // Context can be null here; the kits then keep the registry order and no saved config
            // is read.
            val context = this@WelsaTixFragment.context
            // The root group is the first registered kit that is a RootKitGroup.
            val rootKitGroup = KitRegistry.allKits.find { it is RootKitGroup } as? KitGroup

            // Null when there is no root group or its kit list is missing or empty; the list is
            // copied so that sorting can remove from it.
            val rootKits = rootKitGroup?.let { KitRegistry.kitsByGroup[it] }
                ?.takeIf { it.isNotEmpty() }
                ?.toMutableList()
                ?.let { kits ->
                    if (context == null) kits
                    else {
                        // The saved config is a JSON array of kit names in the order wanted.
                        val sortConfig = context.applicationContext
                            .getSharedPreferences("zzkit_qa_tool", Context.MODE_PRIVATE)
                            .getString("zz_qa_tool_sort_config", null)
                        // 排序配置为 JSON 数组形式的 kit 名称列表
                        val kitNameArray: List<String> = if (sortConfig.isNullOrEmpty()) {
                            emptyList()
                        } else {
                            // Malformed JSON is logged and treated like no config, so the registry
                            // order is kept.
                            try {
                                val jsonArray = JSONArray(sortConfig)
                                val names = ArrayList<String>()
                                for (i in 0 until jsonArray.length()) {
                                    names.add(jsonArray.optString(i))
                                }
                                names
                            } catch (e: Throwable) {
                                e.printStackTrace()
                                emptyList()
                            }
                        }
                        // 优先按排序配置
                        if (kitNameArray.isNotEmpty()) {
                            // The first kit always stays on top and only the rest are reordered.
                            // Example: kits [H, A, B, C] and config ["C", "X", "A"] give [H, C, A,
                            // B]. X matches nothing, and B follows as a leftover.
                            val headerKit = kits.removeAt(0)
                            val sortedKits = mutableListOf<BaseKit>().also { it.add(headerKit) }
                            kitNameArray.forEach { kitName ->
                                kits.firstOrNull { it?.name == kitName }?.let { kit ->
                                    sortedKits.add(kit)
                                    // Removing the matched kit means a name listed twice adds that
                                    // kit only once.
                                    kits.remove(kit)
                                }
                            }
                            // Kits that the config does not name follow in their original order.
                            sortedKits.addAll(kits)
                            sortedKits
                        } else kits
                    }
                }

            // Without root kits the old items are kept, but the notify call below still runs.
            if (rootKitGroup == null || rootKits == null) {
                return@run
            }

            // 更新adapter
            items.clear()
            addKits(rootKits)
        }
        adapter?.notifyDataSetChanged()
    }

    override fun initViews(rootView: View) {
        dividerHeight = resources.displayMetrics.density.times(0.5f).toInt()

        kitPanelBinding.apply {
            rvWelsaTix.apply {
                layoutManager = LinearLayoutManager(this@WelsaTixFragment.context)
                addItemDecoration(itemDecoration)
                // Shortens item moves for the main list.
                itemAnimator = DefaultItemAnimator().also { it.moveDuration = 120 }
            }
            // The adapter is only built when a host activity exists.
            adapter = hostActivity?.let { WelsaTixAdapter(it) }.also {
                kitPanelBinding.rvWelsaTix.adapter = it
            }

            etSearch.onFocusChangeListener = SearchFocusListener(this@WelsaTixFragment)
            // 输入变化后取消上一次搜索，重新发起搜索
            etSearch.doAfterTextChanged { text ->
                searchJob?.cancel()
                // The job runs on the default dispatcher; its delay lets the next keystroke cancel
                // it before any matching starts.
                searchJob = GlobalScope.launch {
                    filterSearchText(text)
                }
            }
            etSearch.setOnEditorActionListener(SearchEditorActionListener(this@WelsaTixFragment))
            tvCancel.setOnClickListener(ClearSearchClickListener(this@WelsaTixFragment))
            rvSearchResult.apply {
                addItemDecoration(itemDecoration)
                layoutManager = LinearLayoutManager(hostActivity, LinearLayoutManager.VERTICAL, false)
            }.also {
                // Search results reach this adapter only through updateSearchList.
                kitPanelBinding.rvSearchResult.adapter = hostActivity?.let { WelsaTixSearchAdapter(it) }
            }
        }
    }

    fun hideKeyboard(view: View) {
        // Does nothing when the fragment has no context.
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Pinyin.init runs each time the view is created. The extra map spells the word 调试 as TIAO
     * SHI, so searches by those syllables find kits named with it.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        // 初始化拼音词典，用于按拼音搜索 kit
        Pinyin.init(
            Pinyin.newConfig()
                .with(CnCityDict.getInstance(hostActivity))
                .with(object : PinyinMapDict() {
                    override fun mapping(): Map<String, Array<String>> {
                        val map = LinkedHashMap<String, Array<String>>()
                        map["调试"] = arrayOf("TIAO", "SHI")
                        return map
                    }
                })
        )
        kitPanelBinding = QaFragmentLayoutKitBinding.inflate(inflater, container, false)
        return kitPanelBinding.root
    }

    @SuppressLint("NotifyDataSetChanged")
    private suspend fun updateSearchList(searchResult: MutableList<BaseKit>) {
        // Adapter changes are made on the main thread, while filterSearchText runs on the default
        // dispatcher.
        withContext(Dispatchers.Main) {
            with(kitPanelBinding.rvSearchResult.adapter) {
                if (this is WelsaTixSearchAdapter) {
                    items.clear()
                    addKits(searchResult)
                    notifyDataSetChanged()
                }
            }
            // The list is only made visible here and never hidden, so an empty result leaves its
            // visibility as it was.
            if (searchResult.size > 0) {
                kitPanelBinding.rvSearchResult.visibility = View.VISIBLE
            }
        }
    }

    internal suspend fun filterSearchText(s: Editable?) {
        // A keystroke within 300 ms cancels this job during the wait. The Editable is read after
        // the wait, so it holds the latest text.
        delay(300)
        val searchedText: String = s.toString()
        val searchResult = mutableListOf<BaseKit>()
        if (searchedText.isNotEmpty()) {
            // 拼音搜索阶段
            val searchWords = searchedText.lowercase()
            // Groups are skipped. A kit matches when its lowercased name contains the lowercased
            // query, or else when its pinyin, joined with no separator, does, e.g. 调试 gives
            // "tiaoshi", so the query "tiaos" matches.
            KitRegistry.allKits?.filter { it !is KitGroup }?.forEach loop@{ kit ->
                var name: String = kit.name
                if (name.lowercase().contains(searchWords)) {
                    searchResult.add(kit)
                } else {
                    name = Pinyin.toPinyin(name, "")
                    if (name.lowercase().contains(searchWords)) {
                        searchResult.add(kit)
                    }
                }
            }
            updateSearchList(searchResult)
        } else {
            // 无搜索词，清空搜索结果
            updateSearchList(searchResult)
        }
    }

    /**
     * Shared by both lists, each using its own adapter's count; the offsets leave the gaps that
     * onDraw paints lines into.
     */
    private val itemDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val itemPosition = parent.getChildAdapterPosition(view)
            // Only the first item gets a top gap, for the line drawn above it.
            if (itemPosition == 0) {
                outRect.top = dividerHeight
            }

            val count = parent.adapter?.itemCount
            // The last item gets a fixed bottom gap of 50 pixels, not scaled by density, instead
            // of the divider height; onDraw still paints only a dividerHeight line in it.
            if (count != null && count - 1 == itemPosition) {
                outRect.bottom = 50
            } else {
                outRect.bottom = dividerHeight
            }
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            // Only attached children are drawn. Each gets a line below it, and the child at
            // adapter position 0 also gets one above it.
            for (position in 0 until parent.childCount) {
                val child = parent.getChildAt(position)
                val itemPosition = parent.getChildAdapterPosition(child)
                if (itemPosition == 0) {
                    c.drawRect(
                        0f,
                        child.top - dividerHeight.toFloat(),
                        child.right.toFloat(),
                        child.top.toFloat(),
                        dividerPaint
                    )
                }
                c.drawRect(
                    0f,
                    child.bottom.toFloat(),
                    child.right.toFloat(),
                    (child.bottom + dividerHeight).toFloat(),
                    dividerPaint
                )
            }
        }
    }

    companion object {
        const val ZERO_OFFSET = 0
    }
}
