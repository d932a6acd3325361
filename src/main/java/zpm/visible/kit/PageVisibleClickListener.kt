/*
 * Handles clicks on the floating kit view by drawing a debug overlay over the current activity. It
 * finds or creates one full-size FrameLayout on the decor view and clears it for reuse. It
 * resolves the ZPMPage annotation from visible fragments first, then from the activity class. With
 * no page it shows a single label. Otherwise it builds a VisibleOverlay, adds a page label and one
 * positioned TextView per collected block. Every label gets a click listener that receives the
 * overlay, the page or the block.
 */
package zpm.visible.kit

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.ralsavex.zpm.ZPMPage
import com.ralsavex.zpm.visible.R
import app.zpm.debugdialog.PageClickListener
import app.zpm.debugdialog.PageMissingClickListener
import app.zpm.debugdialog.SectionClickListener
import app.zpm.debugdialog.SortClickListener
import app.zpm.debugdialog.VisibleOverlay
import java.util.Objects

class PageVisibleClickListener(val kitView: PageVisibleKitView) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Pairs with the onClickEventExit call at the end of this method.
        NBSActionInstrumentation.onClickEventEnter(v)
        val activity = kitView.currentActivity()
        "show() at $activity"
        // The cast requires the decor view to be a FrameLayout; any other type throws
        // ClassCastException here.
        val decorView = activity.window.decorView as FrameLayout
        // Reusing the root found by its fixed id, and emptying it, keeps repeated clicks from
        // stacking overlays.
        val rootView = decorView.findViewById<FrameLayout>(R.id.zpm_visible_root_view)?.also {
            it.removeAllViews()
        } ?: FrameLayout(activity).apply {
            id = R.id.zpm_visible_root_view
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Adding at index childCount puts the new root last, so it draws above the activity's
            // content.
            decorView.addView(this, decorView.childCount)
        }
        // A page found on a visible fragment takes priority over the activity's own annotation.
        val page = getPageFromFragment(activity) ?: activity.javaClass.getAnnotation(ZPMPage::class.java)
        if (page == null) {
            val tv = TextView(activity).apply {
                textSize = 10.0f
                setTextColor(Color.BLACK)
                text = "没有找到 Page 信息"
                // The whole root is filled with this label, and tapping it goes to
                // PageMissingClickListener.
                setOnClickListener(PageMissingClickListener(activity))
            }
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            rootView.addView(tv, params)
        } else {
            val overlay = VisibleOverlay(activity, decorView, rootView)
            val pageView = TextView(overlay.activity).apply {
                textSize = 10.0f
                setTextColor(Color.BLACK)
                text = "PageId=${page.id}，level=${page.level}"
                setBackgroundColor(overlay.backgroundColor)
                setOnClickListener(PageClickListener(overlay, page))
            }
            overlay.viewGroup.addView(pageView)
            val blocks = overlay.collectBlocks(overlay.rootView, 0, 0, page, null)
            // A null result and an empty list are handled the same way.
            if (blocks.isNullOrEmpty()) {
                TextView(overlay.activity).also {
                    it.textSize = 10.0f
                    it.setTextColor(Color.BLACK)
                    it.text = "没有找到 Section 信息"
                    overlay.viewGroup.addView(it)
                }
            } else {
                blocks.size
                blocks.forEach { block ->
                    block.toString()
                    // A null sort marks a section block, drawn bold at 11sp in the section color;
                    // any other block is drawn as a sort in the sort color.
                    if (block.sort == null) {
                        // Section
                        TextView(overlay.activity).apply {
                            textSize = 11.0f
                            setTextColor(Color.BLACK)
                            typeface = Typeface.DEFAULT_BOLD
                            // Throws NullPointerException when the block has no section, which
                            // stops drawing the rest of the blocks.
                            Objects.requireNonNull(block.section)
                            text = null
                            setBackgroundColor(overlay.sectionColor)
                            setOnClickListener(SectionClickListener(overlay, block))
                            // Size and position come from block.rect, relative to the root's
                            // top-left corner; for example, a rect of left 20, top 100, right 220,
                            // bottom 150 gives a 200x50 view at margins (20, 100).
                            val params = FrameLayout.LayoutParams(block.rect.width(), block.rect.height())
                            params.leftMargin = block.rect.left
                            params.topMargin = block.rect.top
                            layoutParams = params
                        }.also {
                            // Appending at childCount makes later blocks draw above earlier ones.
                            overlay.viewGroup.addView(it, overlay.viewGroup.childCount)
                        }
                    } else {
                        // Sort
                        TextView(overlay.activity).apply {
                            textSize = 10.0f
                            setTextColor(Color.BLACK)
                            Objects.requireNonNull(block.section)
                            text = "null:null,null"
                            setBackgroundColor(overlay.sortColor)
                            setOnClickListener(SortClickListener(overlay, block))
                            val params = FrameLayout.LayoutParams(block.rect.width(), block.rect.height())
                            params.leftMargin = block.rect.left
                            params.topMargin = block.rect.top
                            layoutParams = params
                        }.also {
                            overlay.viewGroup.addView(it, overlay.viewGroup.childCount)
                        }
                    }
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Only a FragmentActivity is searched. For each top-level fragment it checks, in order,
     * visible annotated child fragments, then visible annotated fragments in the same manager,
     * then the fragment itself. Because a top-level fragment's parent manager is the activity's
     * manager, with visible annotated fragments [A, B] both scans return A.
     */
    private fun getPageFromFragment(activity: Activity): ZPMPage? {
        var pageAnnotation: ZPMPage? = null
        (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.forEach { fragment ->
            // The last top-level fragment that yields a visible annotated page wins
            val fragmentPage = run findPage@{
                fragment.childFragmentManager.fragments.forEach {
                    "show() getPageFromFragment childFragmentManager $it"
                    val annotation = it?.javaClass?.getAnnotation(ZPMPage::class.java)
                    // Hidden fragments are skipped even when annotated.
                    if (annotation != null && it?.isVisible == true) {
                        "show() pageFromFragment0 $it"
                        return@findPage annotation
                    }
                }
                fragment.parentFragmentManager.fragments.forEach {
                    "show() parentFragmentManager childFragmentManager $it"
                    val annotation = it?.javaClass?.getAnnotation(ZPMPage::class.java)
                    if (annotation != null && it?.isVisible == true) {
                        "show() pageFromFragment1 $it"
                        return@findPage annotation
                    }
                }
                "show() parentFragmentManager itself $fragment"
                val annotation = fragment.javaClass.getAnnotation(ZPMPage::class.java)
                if (annotation != null && fragment.isVisible) {
                    "show() pageFromFragment2 $fragment"
                    return@findPage annotation
                }
                null
            }
            // A null result never overwrites a match from an earlier fragment.
            if (fragmentPage != null) {
                pageAnnotation = fragmentPage
            }
        }
        // Null when the activity is not a FragmentActivity or nothing matched, so the caller falls
        // back to the activity annotation.
        return pageAnnotation
    }
}
