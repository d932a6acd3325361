/*
 * Lays out a horizontal, vertically centred row of label images. Each image is drawn 15dp tall,
 * and its width is scaled from the label's width-to-height ratio. setLabels filters the incoming
 * list by position, fixes the label cap, clears needsLayout and requests layout. The first
 * onLayout after that with a positive measured width lowers the cap until the labels fit, adds
 * image children up to the cap and binds labels to them. Binding hides each image whose running
 * width would pass the given width, and a posted runnable asks for one more layout pass so the new
 * sizes take effect.
 */
package com.ralsavex.uilib.label;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.ralsavex.storagelibrary.dao.LabInfo;
import com.ralsavex.uilib.common.ZZLinearLayout;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.image.ZZSimpleDraweeView;

import app.core.impl.ServiceRegistry;
import dao.holder.SessionHolder;
import app.util3.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : DEPRECATED
 * 不推荐使用.
 */
@Deprecated
public class ZZLabelsLinearLayout extends ZZLinearLayout {

    /** 最大个数 */
    public int maxLabelCount;
    /** 标签中间的距离 */
    public int labelGap;
    public int textColor;
    /** 适配的文本大小 */
    public float textSize = 14;
    /**
     * Labels kept by the last setLabels call, or null when null was passed; getLabelsWidth and
     * setLabelsData read them by index from the start of the list.
     */
    public List<LabInfo> labels;
    /** 额外附加的文本 */
    public String extraText = "";
    /** 是否已经处理过Layout操作(第一次layout之前是false) */
    public boolean needsLayout;
    /** 标签显示在哪一个位置 */
    public int position;

    /**
     * Reused only to measure extraText at textSize in onLayout.
     */
    public Paint measurePaint; // 文本测量

    /** The cap last set by the caller, kept apart from the lowered maxLabelCount */
    private int requestedMaxLabelCount;
    /** The value this view last wrote to maxLabelCount */
    private int appliedMaxLabelCount;

    public ZZLabelsLinearLayout(Context context) {
        this(context, null);
    }

    /**
     * labelGap comes from a dimension resource, so it is already in pixels and is used as a right
     * margin and in every width sum.
     */
    public ZZLabelsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        extraText = "";
        labelGap = getResources().getDimensionPixelSize(R.dimen.labels_gap);
        textColor = ServiceRegistry.getAppEnvironment().getColor(R.color.zzBlackColorForText);
        measurePaint = new Paint();
        position = 0;
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final int measuredWidth = getMeasuredWidth();
        // The label work runs once per setLabels call, and only after measuring has given a width;
        // a zero width waits for a later layout pass.
        if (measuredWidth > 0 && !needsLayout) {
            needsLayout = true;
            final int measuredWidthI = measuredWidth;
            // When the string helper reports extraText as true, the text is dropped and the labels
            // are bound against the whole measured width without lowering the cap.
            if (ServiceRegistry.getStringHelper().getBooleanOr(extraText, false)) {
                extraText = "";
                applyMaxWidth(0);
                if (getContext() != null) {
                    addPlaceholderViews();
                    setLabelsData(measuredWidthI);
                    post(layoutRunnable);
                }
            } else { // 图片标签处理
                if (getContext() != null) {
                    if (extraText == null) {
                        extraText = "";
                    }
                    int allLabelsWidth = getLabelsWidth(maxLabelCount);
                    // 如果标签图片显示的完整宽度大于实际显示区域宽度，则减少标签个数重新计算宽度
                    while (measuredWidthI < allLabelsWidth) {
                        if (ServiceRegistry.getCollectionHelper().sizeOf(labels) > 0) {
                            allLabelsWidth = getLabelsWidth(--maxLabelCount);
                        }
                    }
                    // Recording the lowered value lets setLabels tell it apart from a cap the
                    // caller set, so this shrinking does not overwrite the caller's cap.
                    appliedMaxLabelCount = maxLabelCount;
                    // Space left for the extra text after the fitted labels and a 6dp allowance:
                    // if the width is 300px, the labels take 200px and 6dp converts to 18px,
                    // extraSpace is 82px.
                    int extraSpace = measuredWidthI - getLabelsWidth(maxLabelCount) - ServiceRegistry.getNumberConverter().dpToPx(6.0F);
                    int textWidth = 0;
                    if (measurePaint != null && extraText != null) {
                        measurePaint.setTextSize(textSize);
                        textWidth = ServiceRegistry.getNumberConverter().dpToPx(measurePaint.measureText(extraText));
                    }
                    // The measured text width decides what applyMaxWidth receives: WRAP_CONTENT
                    // when it is below extraSpace, otherwise extraSpace itself.
                    if (textWidth < extraSpace) {
                        applyMaxWidth(LayoutParams.WRAP_CONTENT);
                    } else {
                        applyMaxWidth(extraSpace);
                    }
                    addPlaceholderViews();
                    // Here labels are bound against the fitted labels' total width, not against
                    // the measured width used in the branch above.
                    setLabelsData(allLabelsWidth);
                    // The posted pass lets the widths written during binding be measured;
                    // needsLayout is already true, so that pass skips this block.
                    post(layoutRunnable);
                }
            }
        }
    }

    /**
     * Posted after binding and removed on detach; the pre and post calls wrap requestLayout for
     * the instrumentation library.
     */
    public Runnable layoutRunnable = new Runnable() {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            requestLayout();
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    };

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending relayout so it does not run after the view has left the window.
        removeCallbacks(layoutRunnable);
    }

    public final void applyMaxWidth(int ratio) {
    }

    /**
     * 添加占位的标签
     */
    public final void addPlaceholderViews() {
        // The count covers every child, so calling again with the same cap adds nothing, and
        // children are only ever added here, never removed.
        int size = getChildCount();
        if (labels != null && size < maxLabelCount) {
            int height = ServiceRegistry.getNumberConverter().dpToPx(15.0F);
            for (int i = 0; i < maxLabelCount - size; i++) {
                ZZSimpleDraweeView simpleDraweeView = new ZZSimpleDraweeView(getContext());
                // Width starts at 0 and is set per label during binding; the 15dp height matches
                // the 15dp basis of the width ratio.
                LayoutParams lp = new LayoutParams(0, height);
                // The gap sits on the right of each image, which is why the width sums count one
                // gap per label, the last one included.
                lp.setMargins(0, 0, labelGap, 0);
                lp.gravity = Gravity.CENTER_VERTICAL;
                simpleDraweeView.setLayoutParams(lp);
                GenericDraweeHierarchy hierarchy;
                // Uses the view's own hierarchy when it has one, otherwise builds a default one,
                // so the scale type can always be set.
                if (simpleDraweeView.getHierarchy() != null) {
                    hierarchy = simpleDraweeView.getHierarchy();
                } else { // Generate a new GenericDraweeHierarchyBuilder and fill out default values
                    hierarchy = new GenericDraweeHierarchyBuilder(getResources()).build();
                    simpleDraweeView.setHierarchy(hierarchy);
                }
                // FIT_CENTER keeps the image's aspect ratio inside its 15dp-tall box.
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                addView(simpleDraweeView);
            }
        }
    }

    /**
     * Binds labels to image children in child order and counts text children so that they use up
     * no label index: with children text, image, image, the images take labels 0 and 1.
     */
    private void setLabelsData(int width) {
        int validLabel = 0;
        int checkWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof ZZTextView) {
                ++validLabel;
            }
            if (view instanceof SimpleDraweeView) {
                // Hidden first, so any image left unbound below stays gone.
                view.setVisibility(View.GONE);
                if (ServiceRegistry.getCollectionHelper().sizeOf(labels) == 0) { // 如果标签为空，则不被赋值
                    continue;
                }
                int index = i - validLabel;
                if (index >= maxLabelCount || labels.size() <= index || index < 0) {
                    view.setVisibility(View.GONE);
                    continue;
                }
                LabInfo labInfo = labels.get(index);

                if (labInfo == null || labInfo.getWidth() == null || labInfo.getHeight() == null) {
                    view.setVisibility(View.GONE);
                } else {
                    // Width in dp from the aspect ratio at 15dp tall: a 60x20 label gives 45dp,
                    // and a non-positive height gives 0.
                    float singleWidth = (labInfo.getHeight().intValue() > 0) ? Float.valueOf(labInfo.getWidth()) / Float.valueOf(labInfo.getHeight()) * 15 : 0f; // 按高度15dp计算图片宽度
                    final LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
                    // The params object is changed in place; the new width takes effect on the
                    // layout pass that onLayout posts.
                    if (layoutParams.width != ServiceRegistry.getNumberConverter().dpToPx(singleWidth)) {
                        layoutParams.width = ServiceRegistry.getNumberConverter().dpToPx(singleWidth);
                    }
                    AppUtils.setImageUrl((SimpleDraweeView) view, labInfo.getLabelImage()); // 加载标签图片
                    // Running total in pixels, with each label counted together with its trailing
                    // gap.
                    checkWidth += ServiceRegistry.getNumberConverter().dpToPx(singleWidth) + labelGap;

                    // An image shows only while the running total, its own gap included, still
                    // fits: with a width of 100px, 40px labels and a 10px gap, the first two show
                    // and the third, at 150px, is hidden.
                    if (width >= checkWidth) {
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 获得前index个标签的所有图片宽度和边距
     *
     * @param index 需要计算的个数
     */
    public final int getLabelsWidth(int index) {
        float allLabelsWidth = 0f;
        int gapsWidth = 0;
        // Labels missing a width or height add neither size nor gap; a null list or an index past
        // the list size adds nothing, giving dpToPx(0f).
        if (labels != null && index <= labels.size()) {
            for (int i = 0; i < index; i++) {
                LabInfo labInfo = labels.get(i);
                if (labInfo == null || labInfo.getWidth() == null
                        || labInfo.getHeight() == null) {
                } else {
                    // For example, labels 40x20 and 30x15 are each 30dp, so an index of 2 gives
                    // dpToPx(60) plus two gaps.
                    allLabelsWidth += (labInfo.getHeight().intValue() > 0) ? Float.valueOf(labInfo.getWidth())
                            / Float.valueOf(labInfo.getHeight()) * 15 : 0f;// 按高度15dp计算图片宽度
                    gapsWidth += labelGap;
                }
            }
        }
        // The image widths go through dpToPx once at the end; the gaps are already in pixels.
        return ServiceRegistry.getNumberConverter().dpToPx(allLabelsWidth) + gapsWidth;
    }

    /**
     * Only views created after this call get the new gap as margin, while width sums use it at
     * once.
     */
    public void setMarignRight(int margin) {
        labelGap = margin;
    }

    // 设置标签相关
    public void setLabels(List<LabInfo> labInfos) {
        // 在控件中添加标签过滤机制
        int position = this.position;
        // Builds a new list of valid labels whose position matches the position read before it is
        // reset; a null input leaves labels null.
        if (labInfos != null) {
            List<LabInfo> labs = new ArrayList<>();
            for (LabInfo item : labInfos) {
                if (!AppUtils.isLabInfoValid(item)) {
                    SessionHolder.getInstance();
                    item.getLabelId();
                    item.getShowStyle();
                    item = null; // 无效标签不显示
                }
                if (item != null && item.getPosition() == position) {
                    labs.add(item);
                }
            }
            labels = labs;
        } else {
            labels = null;
        }
        // Position returns to 0 after every call, so a non-zero position has to be set again
        // before each setLabels.
        this.position = 0;
        // A maxLabelCount of 0 takes the label count; otherwise it is capped at the count. The
        // cap set by the caller is kept, so a longer list later can show more labels again.
        if (maxLabelCount != appliedMaxLabelCount) {
            // A value that differs from the last applied one came from the caller, so it becomes
            // the new requested cap.
            requestedMaxLabelCount = maxLabelCount;
        }
        // For example, a request of 5 with 3 labels applies 3; a later list of 6 leaves the
        // request of 5 in place, because 3 still equals the applied value, and applies 5; a
        // request of 0 shows all labels.
        if (requestedMaxLabelCount == 0) {
            maxLabelCount = ServiceRegistry.getCollectionHelper().sizeOf(labels);
        } else if (requestedMaxLabelCount > ServiceRegistry.getCollectionHelper().sizeOf(labels)) {
            maxLabelCount = ServiceRegistry.getCollectionHelper().sizeOf(labels);
        } else {
            maxLabelCount = requestedMaxLabelCount;
        }
        appliedMaxLabelCount = maxLabelCount;
        // Clearing the flag lets the next onLayout refit and rebind for the new list.
        needsLayout = false;
        requestLayout();
    }
}
