/*
 * Reruns the fragment's search filter on a background coroutine after each text change, cancelling
 * the previous search first.
 */
package app.welsatix.search

import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import com.ralsavex.zzkit.core.ui.WelsaTixFragment
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SearchTextWatcher(private val fragment: WelsaTixFragment) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // 取消上一个搜索任务
        fragment.searchJob?.cancel()

        // 在后台线程处理搜索逻辑
        val snapshot = s?.let { SpannableStringBuilder(it) }
        // The coroutine filters a copy of the text, so later typing can't change it mid-search,
        // and the job is stored so the next change can cancel it.
        fragment.searchJob = GlobalScope.launch {
            fragment.filterSearchText(snapshot)
        }
    }
}
