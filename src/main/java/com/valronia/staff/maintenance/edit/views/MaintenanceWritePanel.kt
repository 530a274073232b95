/*
 * One Path holds every stroke: a down event starts a subpath, moves and the lift extend it, and
 * onDraw paints it. drawn turns true only once a line is added, so a bare tap leaves hasContent
 * false. save renders the same path into a bitmap of the view's size.
 */
package com.valronia.staff.maintenance.edit.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import java.io.FileOutputStream

/**
 * Signature panel: the finger draws black strokes; save writes them as a PNG on white.
 */
class MaintenanceWritePanel(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = 6f
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
    private var drawn = false

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> path.moveTo(event.x, event.y)
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                path.lineTo(event.x, event.y)
                drawn = true
            }
        }
        invalidate()
        // True keeps the gesture's move and up events coming to this view.
        return true
    }

    fun hasContent(): Boolean = drawn

    fun clear() {
        path.reset()
        drawn = false
        invalidate()
    }

    fun save(filePath: String) {
        // Held at 1 or more, since createBitmap rejects 0, the size of a view not yet laid out.
        val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        canvas.drawPath(path, paint)
        // use closes the stream even when compress throws; an unwritable path throws to the
        // caller.
        FileOutputStream(filePath).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
