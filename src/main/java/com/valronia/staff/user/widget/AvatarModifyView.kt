/*
 * Shows an image under a translucent mask with a transparent circle, and lets the user drag and
 * pinch it so the chosen part sits in the circle. onSizeChanged derives the circle from the view
 * size and the styled margins. The first onDraw that has a drawable and a non-zero size fits the
 * image to the circle once. Touch and scale gestures then edit one private Matrix, clamp it so the
 * image keeps covering the circle, and copy it into imageMatrix. getSelectBitmap maps the circle's
 * bounds back into drawable pixels and copies that square out. minScale is stored in the companion
 * object, so its value is shared by every instance.
 */
package com.valronia.staff.user.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.valronia.core.log.Logger
import com.valronia.staff.user.R
import kotlin.math.abs
import kotlin.math.max

class AvatarModifyView : AppCompatImageView, ScaleGestureDetector.OnScaleGestureListener,
    View.OnTouchListener {
    /**
     * The circle's center and radius are set in onSizeChanged; the radius stays 10 until the first
     * layout.
     */
    private var centerX = 0f
    private var centerY = 0f
    private var radius = 10f

    private lateinit var scaleDetector: ScaleGestureDetector

    //圆到两左右的距离
    private var circleHorizontalMargin = 0f

    //圆到上部的距离以高度的比例为准
    private var circleTopRatio = 0f

    //圆到上部的固定距离
    private var circleTopSize = 0f
    /**
     * Offscreen layer for the mask; onSizeChanged drops it and drawMask recreates it lazily at the
     * current size.
     */
    private var maskCanvas: Canvas? = null
    private var maskBitmap: Bitmap? = null

    //关于触摸的标识
    private var touchMode = 0

    //是否已经初始化Matrix
    private var imageMatrixInitialized = false

    //遮罩层的颜色
    private var maskColor = Color.parseColor("#E0141414")

    //遮罩层的画笔
    private val maskPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * DST_OUT erases the layer wherever the circle is drawn, which makes the hole; CLEAR wipes the
     * whole layer to transparent.
     */
    private val dstOutXfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    private val clearXfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

    /**
     * Every pan and zoom edits this matrix and then assigns it to imageMatrix.
     */
    private val matrix: Matrix = Matrix()
    private val lastTouch = PointF()

    /**
     * This is the only constructor, so the view is built with an AttributeSet, as when it is
     * inflated from a layout.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context?, attrs: AttributeSet?) {
        if (null != context && null != attrs) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AvatarModifyView)
            circleHorizontalMargin = typedArray.getDimension(R.styleable.AvatarModifyView_avm_circle_to_left_right_size, 0f)
            circleTopRatio = typedArray.getFloat(R.styleable.AvatarModifyView_avm_circle_to_top_ratio_height, 0f)
            circleTopSize = typedArray.getDimension(R.styleable.AvatarModifyView_avm_circle_to_top_size, 0f)

            maskColor = typedArray.getColor(R.styleable.AvatarModifyView_amv_mask_color, maskColor)
            typedArray.recycle()
        }

        // MATRIX scale type is required so that the imageMatrix assignments control how the image
        // is drawn.
        super.setScaleType(ImageView.ScaleType.MATRIX)
        scaleDetector = ScaleGestureDetector(context, this)
        setOnTouchListener(this)
        maskPaint.style = Paint.Style.FILL
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        //重新创建图层--为了处理布局等界面大小发生变化
        maskCanvas = null
        maskBitmap = null
        // For example, w=1080 and a margin of 90 give radius 450 and centerX 540.
        radius = ((w - 2 * circleHorizontalMargin) / 2.0f)
        centerX = (circleHorizontalMargin + radius)

        // A positive height ratio wins over the fixed top size; with h=1920, ratio 0.1 and radius
        // 450, centerY = 192 + 450 = 642.
        centerY = if (circleTopRatio > 0) {
            h * circleTopRatio + radius
        } else {
            circleTopSize + radius
        }
    }

    /**
     * The layer is rebuilt every frame: it is wiped and then refilled, so the hole punched on the
     * previous frame does not remain.
     */
    private fun drawMask() {
        //创建图层
        if (null == maskCanvas || null == maskBitmap) {
            maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            maskCanvas = Canvas(maskBitmap!!)
        }

        //清除画布
        maskPaint.setXfermode(clearXfermode)
        maskCanvas?.drawPaint(maskPaint)

        maskCanvas?.drawColor(maskColor)
    }

    override fun onDraw(canvas: Canvas?) {
        // The image is drawn first and the mask bitmap is drawn over it at the end.
        super.onDraw(canvas)
        initImageMatrix()
        drawMask()
        //绘制中间的透明的区域
        val maskBitmap = maskBitmap
        if (null != maskBitmap) {
            maskPaint.xfermode = dstOutXfermode
            maskCanvas?.drawCircle(centerX, centerY, radius, maskPaint)

            //绘制遮罩
            canvas?.drawBitmap(maskBitmap, 0f, 0f, null)
        }
    }

    /**
     * Runs until it succeeds once. An early return on a zero size leaves the flag unset, so the
     * fitting is tried again on a later draw.
     */
    private fun initImageMatrix() {
        if (imageMatrixInitialized) {
            return
        }

        val drawable = drawable
        if (null != drawable) {
            val viewW: Int = width
            val viewH: Int = height
            val drawableW: Int = drawable.intrinsicWidth
            val drawableH: Int = drawable.intrinsicHeight

            if (viewW == 0 || viewH == 0 || drawableW == 0 || drawableH == 0) {
                return
            }

            var needScaleFlag = false

            //圆框的直径
            val diameter = getDiameter()
            //是否需要缩放宽度
            var scaleX = 1f
            if (viewW < diameter) {
                scaleX = diameter / viewW
                needScaleFlag = true
            }

            //是否需要缩放高度
            var scaleY = 1f
            if (viewH < diameter) {
                scaleY = diameter / viewH
                needScaleFlag = true
            }

            //取缩小比例大的缩放系数
            val scale = max(scaleX, scaleY)

            // When the view is not smaller than the circle, the scale is taken from the drawable.
            // For a 900 diameter and a 1200x1800 drawable, max(0.75, 0.5) + 0.01 = 0.76, giving
            // 912x1368, so the shorter side just covers the circle.
            if (needScaleFlag) {
                minScale = scale
            } else {
                //Drawable宽度方向的缩放比例
                var scaleDrawableW = diameter / drawableW
                //Drawable高度方向的缩放比例
                var scaleDrawableH = diameter / drawableH
                //比例相除后，可以知道不缩小的图片，要缩小多少倍才适合圈的大小
                minScale = (max(scaleDrawableW, scaleDrawableH) + 0.01f)
            }

            val cx = drawableW / 2f
            val cy = drawableH / 2f

            // The matrix starts as identity and is only set once, so scaling about the drawable's
            // center keeps that point fixed. The translation then moves it onto the circle's
            // center.
            matrix.postScale(minScale, minScale, cx, cy)
            val xs = centerX - (cx)
            val ys = centerY - (cy)
            matrix.postTranslate(xs, ys)
            imageMatrix = matrix
            imageMatrixInitialized = true
        }
    }

    override fun onScaleBegin(detector: ScaleGestureDetector?): Boolean {
        // Mode 2 blocks dragging, because ACTION_MOVE only pans in mode 1. Resetting to 0 at the
        // end means panning resumes only after the next ACTION_DOWN.
        touchMode = 2
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector?) {
        touchMode = 0
    }

    override fun onScale(detector: ScaleGestureDetector?): Boolean {
        if (null == detector) {
            return true
        }

        val scale = getScale()
        // A zero scale would make the minScale / scale division below meaningless, so the gesture
        // is ignored.
        if (scale == 0f) {
            touchMode = 0
            return true
        }

        var dScale = detector.scaleFactor
        //表示放大操作
        val beyondMin = scale >= minScale && dScale > 1f
        //表示缩小操作
        val beyondMax = scale <= maxScale && dScale < 1f

        // The factor is reduced so the result lands exactly on a limit. For example, at scale 3.8
        // with factor 1.1 the product is 4.18, so dScale becomes 4 / 3.8 ≈ 1.053 and the scale
        // ends at 4.
        if (beyondMin || beyondMax) {
            val value = scale * dScale
            if (value <= minScale) {
                dScale = minScale / scale
            } else if (value >= maxScale) {
                dScale = maxScale / scale
            }

            matrix.postScale(dScale, dScale, detector.focusX, detector.focusY)
            // Zooming about the finger focus can move the image off the circle, so the translation
            // is clamped before it is applied.
            clampTranslation()
            imageMatrix = matrix
        }
        return true
    }

    private fun getScale(): Float {
        // Only equal X and Y scale factors are ever posted, so MSCALE_X stands for the zoom on
        // both axes.
        return getMatrixValue(Matrix.MSCALE_X)
    }

    private fun getMatrixValue(index: Int): Float {
        // Reads into the shared companion buffer, which is overwritten on every call.
        matrix.getValues(matrixValues)
        return matrixValues[index]
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val drawable = drawable
        if (null == drawable) {
            return false
        }

        if (null == event) {
            return false
        }

        // Every event goes to the scale detector first, so a pinch can switch touchMode before the
        // move is handled.
        scaleDetector.onTouchEvent(event)
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                touchMode = 1
                // Indexed assignment on a PointF calls set(x, y).
                lastTouch[event.x] = event.y
            }
            // Panning only happens in mode 1 with a single pointer. lastTouch is updated after
            // each move, so the deltas are per event.
            MotionEvent.ACTION_MOVE -> if (touchMode == 1 && event.pointerCount == 1) {
                val currentX = event.x
                val currentY = event.y
                var dx = currentX - lastTouch.x
                var dy = currentY - lastTouch.y

                //图片在缩放之后的区域Rect
                val matrixBound = getMatrixRectF()
                //圆的直径
                val diameter = getDiameter()
                //图片的宽大于圆的直径时，才允许水平拖动
                //否则不允许左右拖动
                if (matrixBound.width() <= diameter) {
                    dx = 0f
                }
                //图片的高大于圆的直径时，才允许垂直拖动
                //否则不允许上下拖动
                if (matrixBound.height() <= diameter) {
                    dy = 0f
                }
                //对图片的偏移量进行修正
                matrix.postTranslate(dx, dy)

                clampTranslation()
                imageMatrix = matrix
                lastTouch[currentX] = currentY
            }
            MotionEvent.ACTION_UP -> {
                touchMode = 0
            }
        }
        return true
    }

    private fun getDiameter(): Float {
        return radius * 2f
    }

    /**
     * 对偏移量限制修正
     */
    private fun clampTranslation() {
        val matrixBound: RectF = getMatrixRectF()
        val diameter = getDiameter()
        var dx = 0f
        var dy = 0f
        val cl = circleHorizontalMargin
        val cr = centerX + radius
        val ct = centerY - radius
        val cb = centerY + radius
        val l = matrixBound.left
        val t = matrixBound.top
        val r = matrixBound.right
        val b = matrixBound.bottom

        if (matrixBound.width() + 0.001 >= diameter) {
            if (l > cl) {
                // 防止右移越界
                dx = -l + cl
            }
            if (r < cr) {
                // 防止左移越界
                dx = cr - r
            }
        }

        if (matrixBound.height() + 0.001 >= diameter) {
            if (t > ct) {
                // 防止下移越界
                dy = -t + ct
            }
            if (b < cb) {
                // 防止上移越界
                dy = cb - b
            }
        }
        matrix.postTranslate(dx, dy)
    }

    /**
     * 获取图片的区域（RectF）
     */
    private fun getMatrixRectF(): RectF {
        val matrix = matrix
        val rect = RectF()
        val d = drawable
        if (null != d) {
            rect.set(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
            matrix.mapRect(rect)
        }
        return rect
    }

    //获取圆的Rect
    private fun getCircleRect(): Rect {
        // The coordinates are truncated to Int, so the rect can be a pixel smaller than the float
        // circle.
        val rect = Rect()
        rect.left = (centerX - radius).toInt()
        rect.right = (centerX + radius).toInt()
        rect.top = (centerY - radius).toInt()
        rect.bottom = (centerY + radius).toInt()

        Logger.info("AvatarModifyView", "getCircleRect:$rect")
        return rect
    }

    private fun getDrawingRect(drawable: Drawable): RectF {
        val drawingRect = getMatrixRectF()
        Logger.info("AvatarModifyView", "getDrawingRect:$drawingRect")
        return drawingRect
    }

    /**
     * 获取圆形区域中的bitmap
     *
     * @return 圆形区域中的bitmap
     */
    fun getSelectBitmap(): Bitmap? {
        var cutBitmap: Bitmap? = null
        //拿到当前的Drawable
        val drawable = drawable
        if (null != drawable) {
            val drawConstantState = drawable.constantState
            if (null != drawConstantState) {
                val sourceDrawable = drawConstantState.newDrawable()
                if (null != sourceDrawable) {
                    //sourceDrawable的最终的区域
                    val realBoundByMatrix = getDrawingRect(sourceDrawable)
                    if (null != realBoundByMatrix) {
                        val tempBitmap =
                            Bitmap.createBitmap(sourceDrawable.intrinsicWidth, sourceDrawable.intrinsicHeight, Bitmap.Config.RGB_565)
                        val tempCanvas = Canvas(tempBitmap)
                        sourceDrawable.setBounds(
                            0, 0, sourceDrawable.intrinsicWidth, sourceDrawable.intrinsicHeight
                        )
                        sourceDrawable.draw(tempCanvas)

                        //圆所在的区域
                        val circleRect = getCircleRect()

                        //对sourceDrawable进行缩放后，图片显示的区域大小
                        val sW = realBoundByMatrix.right - realBoundByMatrix.left
                        //缩放比例
                        val scale = sourceDrawable.intrinsicWidth / sW

                        //抠图区域的坐标
                        val cutRect: Rect

                        //图片左边与圆区域左边的距离
                        val dLeft = abs(realBoundByMatrix.left - circleRect.left)
                        //图片上边与圆区域上边的距离
                        val dTop = abs(realBoundByMatrix.top - circleRect.top)

                        //抠图区域的坐标计算
                        val l = (dLeft * scale)
                        val t = (dTop * scale)
                        val r = (l + circleRect.width() * scale)
                        val b = (t + circleRect.height() * scale)

                        cutRect = Rect(l.toInt(), t.toInt(), r.toInt(), b.toInt())

                        cutBitmap =
                            Bitmap.createBitmap(circleRect.width(), circleRect.height(), Bitmap.Config.RGB_565)
                        val cutCanvas = Canvas(cutBitmap)

                        //绘制抠图的区域
                        cutCanvas.drawBitmap(
                            tempBitmap,
                            cutRect,
                            Rect(0, 0, circleRect.width(), circleRect.height()),
                            null
                        )
                    }
                }
            }
        }
        return cutBitmap
    }

    /**
     * These values live on the companion object, so the minScale written by initImageMatrix
     * applies to every instance; maxScale stays 4.
     */
    companion object {
        //最大的缩放比例
        private var maxScale = 4.0f

        //最小的缩放比例
        private var minScale = 1f

        //读取Matrix数值的数组
        private val matrixValues: FloatArray = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
    }
}
