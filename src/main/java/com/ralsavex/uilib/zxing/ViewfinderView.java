/*
 * Draws a scanning overlay above a camera preview, using the framing rectangle that a
 * CameraManager2 reports on every draw. The rectangle can change between draws, and the overlay
 * follows it. onDraw darkens the bands above and below that rectangle. It then draws eight short
 * white strokes that form four corner brackets set inside the rectangle, and one horizontal white
 * line across it. setCameraManger must be called before anything is drawn; until then onDraw
 * returns without drawing. The pixel sizes are fixed once in the constructor from the display
 * density.
 */
package com.ralsavex.uilib.zxing;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import app.text.util.StringHelper;
import app.ui.widget.scan.camera.CameraManager2;
import app.util3.AppUtils;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It darkens the area above and below the
 * viewfinder rectangle and draws its four corners and a line across the middle.
 *
 */
public class ViewfinderView extends View {

    /**
     * One Paint is shared by every drawing step, and onDraw changes its color and stroke width as
     * it goes. Each step therefore sets the attributes it needs before drawing.
     */
    public final Paint paint;
    /**
     * Stays null until setCameraManger is called, and while it is null onDraw draws nothing.
     */
    public CameraManager2 cameraManager;
    // 扫码框线条的宽度
    public final int lineWidth;
    //扫码框 4 个角的内缩距离和长度
    public final int cornerInset;
    public final int cornerLength;
    // 中间横线距扫码框左右两边的距离
    public final int laserPadding;

    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Converts dp to px, adding 0.5 before truncation so the result rounds to nearest. At
        // density 1.5 this gives (int)(1.5 + 0.5) = 2 px, and at density 3 it gives (int)3.5 = 3
        // px.
        lineWidth = (int) (1 * density + 0.5);
        // For example, 15 dp at density 2 gives (int)(30 + 0.5) = 30 px; cornerLength uses the
        // same formula.
        cornerInset = (int) (15 * density + 0.5);
        cornerLength = (int) (15 * density + 0.5);
        laserPadding = (int) (37 * density + 0.5);
        paint = new Paint();;
        Resources resources = getResources();
        resources.getColor(R.color.viewfinder_mask);
        resources.getColor(R.color.result_view);
        resources.getColor(R.color.viewfinder_frame);
        resources.getColor(R.color.viewfinder_laser);
        resources.getColor(R.color.possible_result_points);
        possibleResultPoints = new HashSet<>(5);
    }


    /**
     * Is a HashSet, so points that are equal under ResultPoint.equals are stored once. The
     * capacity of 5 is only an initial size.
     */
    public Collection<ResultPoint> possibleResultPoints;


    /**
     * Only adds the point to the set and does not invalidate the view.
     */
    public void addPossibleResultPoint(ResultPoint point) {
        possibleResultPoints.add(point);
    }

    @Override
    public void onDraw(Canvas canvas) {

        // With no camera manager there is no rectangle to draw around, so the method draws
        // nothing.
        if(cameraManager == null){
            AppUtils.logWarn("CameraManager is not null");
            return;
        }
        // Is read again on every draw. A null result means there is no rectangle yet, and the
        // method draws nothing.
        Rect frame = cameraManager.getFramingRect();
        if (frame == null) {
            return;
        }
        /**
         * 1.绘制扫码框周围阴影，相当于屏幕抠出中间扫码的矩形透亮区显示camera preview
         */
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // The value is ARGB with alpha 0xC8, which is 200 of 255, so the preview stays dimly
        // visible under the bands.
        paint.setColor(0xC8000000);
        // Only the full-width bands above and below the rectangle are darkened. The strips to its
        // left and right are not.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);
        // Under the default SRC_OVER mode, a fully transparent color leaves the canvas unchanged,
        // so the rectangle area stays as it was.
        paint.setColor(Color.TRANSPARENT);
        canvas.drawRect(frame.left, frame.top, frame.right, frame.bottom, paint);
        /**
         * 2.绘制 4 个角落
         */
        paint.setColor(Color.WHITE);
        // Strokes are centered on their coordinates, so each end is moved by lineWidth / 2 to keep
        // the stroke inside the bracket, using integer division. For example, with frame.left 100,
        // frame.top 200, inset 30, length 30 and lineWidth 2, the top-left vertical stroke runs
        // from (131,231) to (131,259). The right and bottom corners mirror this by subtracting
        // from frame.right and frame.bottom.
        paint.setStrokeWidth(lineWidth);
        // 竖线的左上角
        canvas.drawLine(
                frame.left + cornerInset + lineWidth / 2,
                frame.top + cornerInset + lineWidth / 2,
                frame.left + cornerInset + lineWidth / 2,
                frame.top + cornerInset + cornerLength - lineWidth / 2, paint);
        // 横线的左上角
        canvas.drawLine(
                frame.left + cornerInset + lineWidth / 2,
                frame.top + cornerInset + lineWidth / 2,
                frame.left + cornerInset + cornerLength - lineWidth / 2,
                frame.top + cornerInset + lineWidth / 2, paint);
        // 竖线的右上角
        canvas.drawLine(
                frame.right - cornerInset - lineWidth / 2,
                frame.top + cornerInset + lineWidth / 2,
                frame.right - cornerInset - lineWidth / 2,
                frame.top + cornerInset + cornerLength - lineWidth / 2, paint);
        // 横线的右上角
        canvas.drawLine(
                frame.right - cornerInset - lineWidth / 2,
                frame.top + cornerInset + lineWidth / 2,
                frame.right - cornerInset - cornerLength + lineWidth / 2,
                frame.top + cornerInset + lineWidth / 2, paint);
        // 竖线的左下角
        canvas.drawLine(
                frame.left + cornerInset + lineWidth / 2,
                frame.bottom - cornerInset - lineWidth / 2,
                frame.left + cornerInset + lineWidth / 2,
                frame.bottom - cornerInset - cornerLength + lineWidth / 2, paint);
        // 横线的左下角
        canvas.drawLine(frame.left + cornerInset + lineWidth / 2,
                frame.bottom - cornerInset - lineWidth / 2,
                frame.left + cornerInset + cornerLength - lineWidth / 2,
                frame.bottom - cornerInset - lineWidth / 2, paint);
        // 横线的右下角
        canvas.drawLine(frame.right - cornerInset - lineWidth / 2,
                frame.bottom - cornerInset - lineWidth / 2,
                frame.right - cornerInset - cornerLength + lineWidth / 2,
                frame.bottom - cornerInset - lineWidth / 2, paint);
        // 竖线的右下角
        canvas.drawLine(frame.right - cornerInset - lineWidth / 2,
                frame.bottom - cornerInset - lineWidth / 2,
                frame.right - cornerInset - lineWidth / 2,
                frame.bottom - cornerInset - cornerLength + lineWidth / 2, paint);

        /**
         * 3.绘制一条线
         */
        paint.setColor(Color.WHITE);
        // Sets the color and width again so that this line does not depend on the state left by
        // the earlier steps.
        paint.setStrokeWidth(lineWidth);
        // The line is shortened by laserPadding at each side. For example, at density 2 the
        // padding is 74 px, so with frame.left 100 and lineWidth 2 the line starts at x = 175.
        // Both ends share the same y, taken from StringHelper.divideOffset and moved up half a
        // stroke, so the line is horizontal.
        canvas.drawLine(frame.left + laserPadding + lineWidth / 2,
                StringHelper.divideOffset(frame.bottom, frame.top, 2, frame.top) - lineWidth / 2,
                frame.right - laserPadding - lineWidth / 2,
                StringHelper.divideOffset(frame.bottom, frame.top, 2, frame.top) - lineWidth / 2, paint);

    }

    /**
     * Only stores the reference and does not invalidate the view, so the overlay appears on the
     * next draw.
     */
    public void setCameraManger(CameraManager2 cameraManager) {
        this.cameraManager = cameraManager;
    }
}
