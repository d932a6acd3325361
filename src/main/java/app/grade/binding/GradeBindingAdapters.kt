/*
 * Holds DataBinding adapters that turn a level id string into view styling, plus one that fills a
 * drawer item's title and red dot. Each grade adapter keys on the same values "2" to "5", and any
 * other value, including null, takes the else branch. This keeps a level's tint, text colour,
 * background and arrow icon in step. Levels "3" and "5" share the same tint, text colour and icon,
 * but use different backgrounds.
 */
package app.grade.binding

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import app.user.model.UserDataInfoResp as UserDataInfo
import app.util3.AppUtils
import com.welbelix.supermancall.R
import com.welbelix.supermancall.features.main.DrawerItemView

/**
 * DataBinding的属性适配器类，带有一系列静态方法和注解修饰的静态方法，
 * 用于在DataBinding中进行属性赋值的自定义逻辑处理。
 *
 */
object GradeBindingAdapters {

    @JvmStatic
    @BindingAdapter(
        value = ["setDrawerItemTitle", "showDrawerItemRedPoint"],
        requireAll = false
    )
    /**
     * Because requireAll is false, either attribute can be bound alone, and the absent one arrives
     * as null.
     */
    fun bindDrawerItem(
        view: DrawerItemView,
        title: String?,
        showRed: Boolean?
    ) {
        // A null or empty title keeps whatever title the view already shows.
        if (!title.isNullOrEmpty()) {
            view.setTitleStr(title)
        }
        // A null flag leaves both showRedPoint and the red dot's visibility unchanged. GONE
        // removes the dot from layout rather than just hiding it.
        showRed?.let {
            view.showRedPoint = showRed
            if (showRed) {
                view.redPointView.visibility = View.VISIBLE
            } else {
                view.redPointView.visibility = View.GONE
            }
        }
    }

    @JvmStatic
    @BindingAdapter(value = ["showGradeImage"])
    fun bindGradeTint(
        view: AppCompatTextView,
        grade: String?,
    ) {
        // Null or an unlisted grade gets the color_3FA9F5 tint.
        val tintList = when (grade) {
            "2" -> ContextCompat.getColorStateList(
                view.context,
                R.color.color_AD7342
            )

            "3" -> ContextCompat.getColorStateList(
                view.context,
                R.color.color_C9C9C9
            )

            "4" -> ContextCompat.getColorStateList(
                view.context,
                R.color.color_FFD21F
            )

            "5" -> ContextCompat.getColorStateList(
                view.context,
                R.color.color_C9C9C9
            )

            else -> ContextCompat.getColorStateList(
                view.context,
                R.color.color_3FA9F5
            )
        }
        view.backgroundTintList = tintList
    }


    @JvmStatic
    @BindingAdapter(value = ["showGradeInfo"])
    fun bindGradeInfo(
        view: AppCompatTextView,
        data: UserDataInfo?,
    ) {
        // Example: levelName "Gold" with levelScore 80 gives "Gold · 80分". With no name the result
        // is " · 80分", which trim turns into "· 80分". With neither it is "", and a null data sets
        // the text to null.
        val showTxt = data?.run {
            StringBuilder().apply {
                if (!levelName.isNullOrEmpty()) append(levelName)
                if (levelScore != null) {
                    append(" · ")
                    append(levelScore)
                    append("分")
                }
            }.toString().trim()
        }
        view.text = showTxt
        // The text colour uses the same level-to-colour table as bindGradeTint, keyed here by
        // data.levelId.
        val textColor = when (data?.levelId) {
            "2" -> ContextCompat.getColor(view.context, R.color.color_AD7342)
            "3" -> ContextCompat.getColor(view.context, R.color.color_C9C9C9)
            "4" -> ContextCompat.getColor(view.context, R.color.color_FFD21F)
            "5" -> ContextCompat.getColor(view.context, R.color.color_C9C9C9)
            else -> ContextCompat.getColor(view.context, R.color.color_3FA9F5)
        }
        view.setTextColor(textColor)
    }


    /**
     * 用于绑定数据的静态方法，设置 ViewGroup 的背景样式
     */
    @JvmStatic
    @BindingAdapter(value = ["showGradleBg"])
    fun bindGradeBackground(
        view: ViewGroup,
        levelId: String?,
    ) {
        // Each level passes a start colour, an end colour and 17f to createGradientDrawable. Level
        // "5" is the only dark pair; the others share the same light first colour.
        val gradientDrawable = when (levelId) {
            "2" -> AppUtils.createGradientDrawable(
                Color.parseColor("#FDFAF3"),
                Color.parseColor("#BDE6E1"),
                17f
            )

            "3" -> AppUtils.createGradientDrawable(
                Color.parseColor("#FDFAF3"),
                Color.parseColor("#FFDF91"),
                17f
            )

            "4" -> AppUtils.createGradientDrawable(
                Color.parseColor("#FDFAF3"),
                Color.parseColor("#C5BDFF"),
                17f
            )

            "5" -> AppUtils.createGradientDrawable(
                Color.parseColor("#5A5A5A"),
                Color.parseColor("#000000"),
                17f
            )

            else -> AppUtils.createGradientDrawable(
                Color.parseColor("#FDFAF3"),
                Color.parseColor("#C9E4FE"),
                17f
            )
        }
        view.background = gradientDrawable
    }


    @JvmStatic
    @BindingAdapter(value = ["showGradleRightArrow"])
    fun bindGradeArrow(view: ImageView, levelId: String?) {
        // Levels "3" and "5" both show icon_silver, and null or unknown ids show icon_copper.
        view.setImageResource(
            when (levelId) {
                "2" -> {
                    R.drawable.icon_bronze
                }

                "3" -> {
                    R.drawable.icon_silver
                }

                "4" -> {
                    R.drawable.icon_gold
                }

                "5" -> {
                    R.drawable.icon_silver
                }

                else -> {
                    R.drawable.icon_copper
                }
            }
        )
    }

}
