/*
 * A relative layout that shows a photo with an image badge pinned to its bottom-right corner. Only
 * the two constructors that take attributes call initViews, which builds both child views.
 * setConnerData picks the first usable badge from a list whose position equals defaultPosition,
 * sizes the badge to connerSize in height with the badge's own aspect ratio, and loads its image,
 * or hides the badge when none matches. The chosen entry stays in labInfo so that
 * setConnerViewSize can later resize the badge with the same ratio.
 */
package com.ralsavex.uilib.label;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.ralsavex.storagelibrary.dao.LabInfo;
import com.ralsavex.uilib.common.ZZRelativeLayout;
import com.ralsavex.uilib.image.ZZSimpleDraweeView;

import dao.holder.SessionHolder;
import app.util3.AppUtils;
import app.core.impl.ServiceRegistry;

import java.util.List;

@Deprecated
public class ZZPhotoWithConnerLayout extends ZZRelativeLayout {
    /**
     * Pixel size of 15dp, computed once when the class loads; every instance's connerSize starts
     * from this value.
     */
    public static final int defaultConnerSize;
    /**
     * 右下角的角标图片框
     */
    public ZZSimpleDraweeView connerView;
    /**
     * 默认的角标位置
     */
    public int defaultPosition = 1;
    /**
     * 头像的图片框
     */
    public ZZSimpleDraweeView photoView;
    /**
     * 当前显示的角标信息
     */
    public LabInfo labInfo;
    /**
     * 角标的默认边长
     */
    public int connerSize = defaultConnerSize;

    static {
        ServiceRegistry.getNumberConverter().dpToPx(12.0f);
        defaultConnerSize = ServiceRegistry.getNumberConverter().dpToPx(15.0f);
    }

    /**
     * Builds the photo view with this layout's own attributes and style, so XML attributes meant
     * for the layout also apply to the photo. It then adds a square badge view of connerSize
     * pinned to the bottom-right. Both views are added in order, so the badge draws above the
     * photo.
     */
    public final void initViews(Context context, AttributeSet attrs, int defStyleAttr) {
        photoView = new ZZSimpleDraweeView(context, attrs, defStyleAttr);
        ViewCompat.setLayerType(photoView, ViewCompat.LAYER_TYPE_SOFTWARE, null);

        // A freshly created view has no parent, so this branch runs on every call and attaches the
        // photo.
        if (photoView.getParent() == null) {
            // The photo's layout params are built from the same attributes, so the XML width and
            // height of this layout become the photo's size, with any margins cleared.
            RelativeLayout.LayoutParams photoParams = generateLayoutParams(attrs);
            photoParams.setMargins(0, 0, 0, 0);
            addView(photoView, photoParams);

            GenericDraweeHierarchy photoHierarchy;
            // Keeps an existing drawee hierarchy or installs a default one, so the FIT_CENTER
            // scale type below always has a hierarchy to act on.
            if (photoView.getHierarchy() != null) {
                photoHierarchy = photoView.getHierarchy();
            } else {
                photoHierarchy = new GenericDraweeHierarchyBuilder(getResources()).build();
                photoView.setHierarchy(photoHierarchy);
            }
            photoHierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            photoView.setVisibility(View.VISIBLE);
        }

        connerView = new ZZSimpleDraweeView(context);
        // A new view normally has no layout params yet, so the first branch creates a connerSize
        // square. The second branch only resizes params that already exist.
        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) connerView.getLayoutParams();
        if (iconParams == null) {
            iconParams = new RelativeLayout.LayoutParams(connerSize, connerSize);
            connerView.setLayoutParams(iconParams);
        } else {
            iconParams.width = iconParams.height = connerSize;
        }

        iconParams.addRule(ALIGN_PARENT_BOTTOM);
        iconParams.addRule(ALIGN_PARENT_RIGHT);
        // Added without explicit params, so the RelativeLayout params set above, with their bottom
        // and right rules, are the ones used.
        addView(connerView);
    }

    public ZZPhotoWithConnerLayout(Context context) {
        super(context);
    }

    public ZZPhotoWithConnerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs, 0);
    }

    public ZZPhotoWithConnerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs, defStyleAttr);
    }

    /**
     * 按预设位置筛选出可显示的角标并加载角标图片
     * 如果角标的高度或宽度有一个是空的，那么就不显示这个角标
     *
     * @param labInfos 角标列表
     */
    private void setConnerData(List<LabInfo> labInfos) {
        // The position to match is read once, so changing defaultPosition only affects later
        // calls.
        int currentPosition = defaultPosition;
        LabInfo mLabelInfo = null;

        if (labInfos != null) {
            //遍历所有的角标，然后对比预先设置的位置
            for (LabInfo symbol : labInfos) {
                if (symbol == null) continue;
                LabInfo candidate;
                // When the string helper reports the label image as true, the entry is not a
                // candidate; otherwise the entry itself is the candidate.
                if (!ServiceRegistry.getStringHelper().getBooleanOr(symbol.getLabelImage(), false)) {
                    candidate = symbol;
                } else {
                    SessionHolder.getInstance();
                    symbol.getLabelId();
                    symbol.getShowStyle();
                    candidate = null;
                }

                //角标的高度和宽度不能为空，且位置要与预设位置一致
                if (candidate != null && candidate.getHeight() != null && candidate.getWidth() != null && symbol.getPosition() == currentPosition) {
                    // The loop breaks here, so the first entry in list order with a width, a
                    // height and the matching position wins. Because candidate is the same object
                    // as symbol, these two setters write back values it already holds.
                    candidate.setPosition(currentPosition);
                    candidate.setContent(symbol.getContent());
                    mLabelInfo = candidate;
                    break;
                }
            }

        }

        // Always overwritten, so a call with no match clears a previously shown badge.
        labInfo = mLabelInfo;
        if (labInfo != null) {
            ViewGroup.LayoutParams params = connerView.getLayoutParams();
            // Height is fixed at connerSize and width follows the badge's ratio. For example, a
            // 30x15 badge with connerSize 45 gives 1f*30/15*45 = 90 px wide. A height of zero or
            // less leaves the previous width unchanged.
            params.height = connerSize;
            if (labInfo.getHeight() > 0) {
                params.width = (int) (1f * labInfo.getWidth() / labInfo.getHeight() * connerSize);
            }
            AppUtils.setImageUrl(connerView, labInfo.getLabelImage());
            connerView.setVisibility(View.VISIBLE);
        } else {
            labInfo = null;
            // GONE rather than INVISIBLE, so the hidden badge takes no space.
            connerView.setVisibility(View.GONE);
        }
    }

    public ZZSimpleDraweeView getmPhotoView() {
        return photoView;
    }

    public ZZSimpleDraweeView getmConnerView() {
        return connerView;
    }

    public int getmDefaultPosition() {
        return defaultPosition;
    }

    /**
     * Only stores the position; the shown badge does not change until setConnerData runs again.
     */
    public void setmDefaultPosition(int mDefaultPosition) {
        this.defaultPosition = mDefaultPosition;
    }

    public int getConnerViewDefaultSize() {
        return connerSize;
    }

    /**
     * The parameter shadows the field, so the new height is the argument, and the connerSize field
     * is left as it was for later setConnerData calls.
     */
    public void setConnerViewSize(int connerSize) {
        // Returns without change when the views were never built, as with the one-argument
        // constructor.
        if (connerView == null || connerView.getLayoutParams() == null) {
            return;
        }

        ViewGroup.LayoutParams lp = connerView.getLayoutParams();

        //得到curInfo
        LabInfo curInfo = labInfo;
        // Without a selected badge there is no ratio to apply, so nothing is resized.
        if (curInfo == null) return;

        int curInfoWidth = curInfo.getWidth();
        int curInfoHeight = curInfo.getHeight();
        // A zero height gives no usable ratio, so the size is left as it was.
        if (curInfoHeight == 0) return;

        lp.height = connerSize;
        // For example, a 20x10 badge resized to 30 becomes 60 px wide and 30 px high.
        lp.width = (int) (1f * curInfoWidth / curInfoHeight * connerSize);

        connerView.setLayoutParams(lp);
    }

}
