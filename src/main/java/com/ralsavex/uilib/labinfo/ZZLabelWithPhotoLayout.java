/*
 * A relative layout that stacks three image views in the order they are added: a centred photo
 * with a default user placeholder, a bottom-right badge, and a centred image box. The two small
 * views are each a connerSize square. Every constructor calls the overridable initViews, and
 * subclasses override it to add views before or after these three. setConnerData sizes the badge
 * from a label's width and height and loads the label URL into it, or hides the badge when there
 * is no label.
 */
package com.ralsavex.uilib.labinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.ralsavex.storagelibrary.dao.LabInfo;
import com.ralsavex.uilib.common.ZZRelativeLayout;
import com.ralsavex.uilib.image.ZZSimpleDraweeView;
import com.ralsavex.uilib.label.R;

import app.util3.AppUtils;
import app.core.impl.ServiceRegistry;

/**
 * 带右下角角标和居中图片框的头像布局
 */
public class ZZLabelWithPhotoLayout extends ZZRelativeLayout {

    /**
     * Pixel size of 15dp, computed once at class load and used as the starting connerSize of each
     * instance.
     */
    public static final int defaultConnerSize;

    public ZZSimpleDraweeView photoView;//头像图片框
    public ZZSimpleDraweeView connerView;//右下角的角标
    public ZZSimpleDraweeView centerView;//居中的图片框
    public int connerSize = defaultConnerSize;//角标的默认大小

    static {
        ServiceRegistry.getNumberConverter().dpToPx(12.0f);
        defaultConnerSize = ServiceRegistry.getNumberConverter().dpToPx(15.0f);
    }

    public ZZLabelWithPhotoLayout(Context context) {
        super(context);
        // Passing null attributes makes initViews give the photo MATCH_PARENT params instead of
        // params parsed from XML.
        initViews(context, null, 0);
    }

    public ZZLabelWithPhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs, 0);
    }

    public ZZLabelWithPhotoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs, defStyleAttr);
    }

    /**
     * Runs from the constructors, after this class's field initializers, so connerSize is already
     * set here. Because it is overridable, a subclass override runs before that subclass's own
     * field initializers. The order of the addView calls sets the drawing order: photo, then
     * badge, then centre box on top.
     */
    public void initViews(Context context, AttributeSet attrs, int defStyleAttr) {
        photoView = new ZZSimpleDraweeView(context, attrs, defStyleAttr);
        //添加头像
        RelativeLayout.LayoutParams photoParams = attrs == null ? new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) : generateLayoutParams(attrs);
        // Clears any margins taken from XML, so the photo sits exactly centred.
        photoParams.setMargins(0, 0, 0, 0);
        photoParams.addRule(CENTER_IN_PARENT);
        addView(photoView, photoParams);
        // A hierarchy is built only when the view has none, so a hierarchy set another way keeps
        // its own scale type and placeholder.
        if (photoView.getHierarchy() == null) {
            GenericDraweeHierarchy photoHierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    .setPlaceholderImage(R.drawable.ic_user_default).build();
            photoView.setHierarchy(photoHierarchy);
        }

        //创建右下角角标
        connerView = new ZZSimpleDraweeView(context);
        // The badge starts as a connerSize square until setConnerData resizes it.
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams
                (connerSize, connerSize);
        iconParams.addRule(ALIGN_PARENT_BOTTOM);
        iconParams.addRule(ALIGN_PARENT_RIGHT);
        addView(connerView, iconParams);

        //创建居中的图片框
        centerView = new ZZSimpleDraweeView(context);
        // The centre box reuses connerSize and is added last, so it draws above the photo and the
        // badge.
        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams
                (connerSize, connerSize);
        centerParams.addRule(CENTER_IN_PARENT);
        addView(centerView, centerParams);
    }

    /**
     * 按角标信息设置角标的大小并加载角标图片，角标信息为空时隐藏角标
     *
     * @param labInfo 角标信息
     */
    private void setConnerData(LabInfo labInfo) {
        if (labInfo != null) {
            String labelUrl = labInfo.getLabelUrl();
            ViewGroup.LayoutParams params = connerView.getLayoutParams();
            // The label's height and width are halved and treated as dp before conversion; for
            // example, a 40x30 label gives a badge 15dp high and 20dp wide.
            params.height = ServiceRegistry.getNumberConverter().dpToPx(1f * labInfo.getHeight() / 2);
            params.width = ServiceRegistry.getNumberConverter().dpToPx(1f * labInfo.getWidth() / 2);
            // Loads the label URL, not the label image field used by the corner layout in the
            // label package.
            AppUtils.setImageUrl(connerView, labelUrl);
            connerView.setVisibility(View.VISIBLE);
        } else {
            connerView.setVisibility(View.GONE);
        }
    }

    /**
     * 获取右下角的角标图片框
     */
    public ZZSimpleDraweeView getConnerView() {
        return connerView;
    }

    /**
     * 获取角标的默认大小
     *
     * @return 右下角View的默认大小
     */
    public int getConnerViewDefaultSize() {
        return connerSize;
    }

    public void setConnerViewSize(int connerSize) {
        if (connerView == null || connerView.getLayoutParams() == null) {
            return;
        }

        ViewGroup.LayoutParams lp = connerView.getLayoutParams();
    }


}
