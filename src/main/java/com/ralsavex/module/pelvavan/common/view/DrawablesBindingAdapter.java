package com.ralsavex.module.pelvavan.common.view;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * The layouts' drawable binding: a view's background as a shape drawn from its attributes. Its
 * setter takes every attribute the binding generator knows (210 after the view), in the order it
 * passes them; the first eleven are the plain shape's (shape, solid and stroke colours, stroke
 * width and dashes, corner radii), the others (gradients and state-dependent variants) are ones no
 * layout here sets.
 */
public final class DrawablesBindingAdapter {
    private DrawablesBindingAdapter() {
    }

    public static void setViewBackground(View view,
            int shape, int solidColor, int strokeColor, float strokeWidth, float dashWidth,
            float dashGap, float radius, float topLeftRadius, float topRightRadius,
            float bottomLeftRadius, float bottomRightRadius, Object unused12, Object unused13,
            Object unused14, int unused15, int unused16, Object unused17, Object unused18,
            float unused19, float unused20, float unused21, float unused22, float unused23,
            float unused24, float unused25, float unused26, float unused27, float unused28,
            float unused29, int unused30, Object unused31, int unused32, float unused33,
            float unused34, float unused35, float unused36, float unused37, float unused38,
            float unused39, float unused40, Object unused41, Object unused42, Object unused43,
            int unused44, int unused45, Object unused46, Object unused47, float unused48,
            float unused49, float unused50, float unused51, float unused52, float unused53,
            float unused54, float unused55, float unused56, float unused57, float unused58,
            int unused59, Object unused60, int unused61, float unused62, float unused63,
            float unused64, float unused65, float unused66, float unused67, float unused68,
            float unused69, Object unused70, Object unused71, Object unused72, int unused73,
            int unused74, Object unused75, Object unused76, float unused77, float unused78,
            float unused79, float unused80, float unused81, float unused82, float unused83,
            float unused84, float unused85, float unused86, float unused87, int unused88,
            Object unused89, int unused90, float unused91, float unused92, float unused93,
            float unused94, float unused95, float unused96, float unused97, float unused98,
            Object unused99, Object unused100, Object unused101, int unused102, int unused103,
            Object unused104, Object unused105, float unused106, float unused107, float unused108,
            float unused109, float unused110, float unused111, float unused112, float unused113,
            float unused114, float unused115, float unused116, int unused117, Object unused118,
            int unused119, float unused120, float unused121, float unused122, float unused123,
            float unused124, float unused125, float unused126, float unused127, Object unused128,
            Object unused129, Object unused130, int unused131, int unused132, Object unused133,
            Object unused134, float unused135, float unused136, float unused137, float unused138,
            float unused139, float unused140, float unused141, float unused142, float unused143,
            float unused144, float unused145, int unused146, Object unused147, int unused148,
            float unused149, float unused150, float unused151, float unused152, float unused153,
            float unused154, float unused155, float unused156, Object unused157, Object unused158,
            Object unused159, int unused160, int unused161, Object unused162, Object unused163,
            float unused164, float unused165, float unused166, float unused167, float unused168,
            float unused169, float unused170, float unused171, float unused172, float unused173,
            float unused174, int unused175, Object unused176, int unused177, float unused178,
            float unused179, float unused180, float unused181, float unused182, float unused183,
            float unused184, float unused185, Object unused186, Object unused187, Object unused188,
            int unused189, int unused190, Object unused191, Object unused192, float unused193,
            float unused194, float unused195, float unused196, float unused197, float unused198,
            float unused199, float unused200, float unused201, float unused202, float unused203,
            Object unused204, Object unused205, Object unused206, Object unused207,
            Object unused208, Object unused209, Object unused210) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setColor(solidColor);
        if (strokeWidth > 0) {
            drawable.setStroke(Math.round(strokeWidth), strokeColor, dashWidth, dashGap);
        }
        float density = view.getResources().getDisplayMetrics().density;
        if (topLeftRadius > 0 || topRightRadius > 0 || bottomLeftRadius > 0 || bottomRightRadius > 0) {
            float tl = topLeftRadius * density, tr = topRightRadius * density;
            float bl = bottomLeftRadius * density, br = bottomRightRadius * density;
            drawable.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        } else {
            drawable.setCornerRadius(radius * density);
        }
        view.setBackground(drawable);
    }
}
