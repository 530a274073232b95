/*
 * Gives a ViewGroup rounded corners by drawing its children into an offscreen layer and then
 * erasing the four corner areas. The constructor reads the radius and fill colour from XML and
 * switches the view to a software layer. beginLayer opens a layer sized to the view and fills it
 * with the colour, the host draws its children, and endLayer cuts the corners with a DST_OUT paint
 * and restores the canvas. endLayer also records the size it drew at, and getLayerBounds compares
 * against that size on the next frame to decide whether to rebuild its rectangle.
 */
package com.valronia.core.widget.roundrect;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.valronia.core.R;

/**
 * 圆角布局辅助类<br/>
 * 此类在构造时对目标布局开启软件离屏渲染<br/>
 * <code>setLayerType(View.LAYER_TYPE_SOFTWARE, null)</code><br/>
 * <br/>
 * 并在布局绘制开始前调用<code>beginLayer(Canvas)</code>，绘制结束之后调用<code>endLayer(Canvas)</code><br/>
 * 
 * <pre>
 * protected void dispatchDraw(Canvas canvas){{@code
 * 	roundRectHelper.beginLayer(canvas);
 * 	super.dispatchDraw(canvas);
 * 	roundRectHelper.endLayer(canvas);
 * }</pre>
 */
public class RoundRectDelegate
{

    /** 用来抠除四个圆角区域的画笔，开启抗锯齿 */
    private Paint cornerPaint;
    /** DST_OUT模式混合器 */
    private PorterDuffXfermode clearXfermode;
    /** 外部图层的画笔 */
    private Paint layerPaint;
    /** 半径 */
    private int cornerRadius = 0;
    /** 目标图层大小 */
    private RectF layerBounds = null;
    /** 辅助图层背景，颜色应设置与布局背景相同 */
    private int backgroundColor = 0;
    /** 目标绘制布局 */
    private ViewGroup targetView;
    /** 上次布局大小，新旧大小改变时重新生成目标图层大小 */
    private int lastHeight, lastWidth;
    /** 四个圆角裁剪区域 */
    private Path clipPath;

    public RoundRectDelegate(Context context, AttributeSet attrs, ViewGroup targetView)
    {
        if (context == null)
        {
            throw new IllegalArgumentException("context cannot equals null");
        }

        if (targetView == null)
        {
            throw new IllegalArgumentException("targetView cannot equals null");
        }

        if (attrs != null)
        {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundRectLayout);
            // The dimension is truncated to whole pixels. When the attribute is absent the radius
            // stays 0, drawCorners builds no path, and the corners stay square.
            cornerRadius = ta.getDimensionPixelOffset(R.styleable.RoundRectLayout_roundRectRadius, 0);
            // The default of 0 is a fully transparent colour, so beginLayer then fills nothing
            // visible.
            backgroundColor = ta.getColor(R.styleable.RoundRectLayout_roundRectBackground, 0);
            ta.recycle();
        }

        this.targetView = targetView;
        targetView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cornerPaint.setStyle(Paint.Style.FILL);
        cornerPaint.setColor(0xFFFFFFFF);
        // DST_OUT keeps the destination only where the source is absent, so each corner path drawn
        // with it clears the pixels under it to transparent.
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

        layerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With no transfer mode, restore() composites the layer back onto the parent with normal
        // source-over.
        layerPaint.setXfermode(null);
    }

    private RectF getLayerBounds()
    {
        // lastWidth and lastHeight start at 0 and are set only in endLayer. The rectangle is
        // therefore rebuilt on the first frame and whenever the view was resized since the last
        // completed draw.
        if (layerBounds == null || sizeChanged())
        {
            layerBounds = new RectF(0, 0, targetView.getWidth(), targetView.getHeight());
        }

        return layerBounds;
    }

    private boolean sizeChanged()
    {
        return targetView.getWidth() != lastWidth || targetView.getHeight() != lastHeight;
    }

    /**
     * 开始绘制辅助层，在布局绘制开始前调用此方法
     * 
     * @param canvas
     */
    public void beginLayer(Canvas canvas)
    {
        //离屏渲染
        canvas.saveLayer(getLayerBounds(), layerPaint, Canvas.MATRIX_SAVE_FLAG
                | Canvas.CLIP_SAVE_FLAG
                | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        //背景应设置与布局父背景相同颜色，才会有圆角效果
        canvas.drawColor(backgroundColor);
    }

    /**
     * 结束绘制，将四个圆角区域进行撕除
     * 
     * @param canvas
     */
    public void endLayer(Canvas canvas)
    {
        //抠除圆角区域
        cornerPaint.setXfermode(clearXfermode);
        // The mode is set only around drawCorners and cleared right after, so cornerPaint carries
        // DST_OUT only while the corners are cut.
        drawCorners(canvas);
        cornerPaint.setXfermode(null);

        // This pops the layer saved in beginLayer and composites it onto the canvas below.
        // beginLayer and endLayer must come in pairs on the same canvas, or the save stack falls
        // out of step.
        canvas.restore();
        // This size is recorded after drawing and is compared by sizeChanged on the next
        // beginLayer.
        lastWidth = targetView.getWidth();
        lastHeight = targetView.getHeight();
    }

    /**
     * 这里的圆角模板高为cornerRadius<br/>
     * 宽为cornerRadius<br/>
     * 四个角内侧为弧<br/>
     * 
     * <pre>
     *  这里是左上角1/4圆
     *         _______
     *         ｜   　 ／
     *         ｜ 　／
     *     1/4 ／
     *     圆 ／
     *
     *  然后通过几何坐标变化变出另外三个角的圆角
     * </pre>
     * 
     * @param canvas
     */
    private void drawCorners(Canvas canvas)
    {
        //创建圆角模板
        if (clipPath == null && cornerRadius > 0)
        {
            // The path is built once, from the radius read at construction. With r = 20 it runs
            // from (0,20) to (0,0) to (20,0), then along the oval (0,0)-(40,40) from its top point
            // (20,0) counter-clockwise to its left point (0,20). The result is the 20x20 corner
            // square minus the quarter disc centred at (20,20).
            clipPath = new Path();
            clipPath.moveTo(0, cornerRadius);
            clipPath.lineTo(0, 0);
            clipPath.lineTo(cornerRadius, 0);
            clipPath.arcTo(new RectF(0, 0, 2 * cornerRadius, 2 * cornerRadius), -90f, -90f);
            clipPath.close();
        }

        //给四个角都画上模板，通过镜像做对称变换
        if (clipPath != null)
        {
            //左上角
            canvas.drawPath(clipPath, cornerPaint);

            //右上角
            canvas.save();
            // translate followed by scale(-1, 1) maps x to width - x, which mirrors the top-left
            // template into the top-right corner. With width 300 and r = 20 it covers x from 280
            // to 300.
            canvas.translate(targetView.getWidth(), 0);
            canvas.scale(-1, 1);
            canvas.drawPath(clipPath, cornerPaint);
            canvas.restore();

            //左下角
            canvas.save();
            // The same mirroring is applied on y, mapping y to height - y, for the bottom-left
            // corner.
            canvas.translate(0, targetView.getHeight());
            canvas.scale(1, -1);
            canvas.drawPath(clipPath, cornerPaint);
            canvas.restore();

            //右下角
            canvas.save();
            // Both axes are flipped for the bottom-right corner. Each transform sits between save
            // and restore, so the next corner starts from the untransformed canvas.
            canvas.translate(targetView.getWidth(), targetView.getHeight());
            canvas.scale(-1, -1);
            canvas.drawPath(clipPath, cornerPaint);
            canvas.restore();
        }
    }
}
