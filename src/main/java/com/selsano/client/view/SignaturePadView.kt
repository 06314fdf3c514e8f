/*
 * Captures a finger-drawn signature in an Android view. Touch events build a smoothed path, and
 * when the finger lifts the stroke is committed to an offscreen bitmap sized in onSizeChanged.
 * onDraw layers the background, the committed bitmap and the live path, while listener callbacks
 * report start, move, finish and clear. onSizeChanged must run before a touch is released or clear
 * is called, since both draw on the lateinit canvas.
 */
package com.selsano.client.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.selsano.client.R
import java.io.ByteArrayOutputStream
import kotlin.math.abs

class SignaturePadView : View {

    /**
     * True after construction and after clear; the first touch down sets it to false.
     */
    var isEmpty = false

    //Constants and variables
    private val path = Path()
    private val bitmapPaint = Paint(Paint.DITHER_FLAG)
    private val paint = Paint()
    /**
     * Moves shorter than 4 px on both axes add no segment: going from (10,10) to (12,13) is
     * ignored.
     */
    private val touchTolerance = 4f
    private val lineThickness = 4f

    /**
     * Last accepted point, used as the curve control point and as the stroke's end on release.
     */
    private var mX = 0f
    private var mY = 0f
    private lateinit var canvas: Canvas
    private lateinit var signatureBitmap: Bitmap

    private val signaturePadBackground: Drawable = resources.getDrawable(
        R.drawable.signature_pad_background,
        null
    )

    private var signingListener: OnSignedListener? = null

    //Listener to monitor the state of canvas for further
    // actions (buttons visibility, etc).
    interface OnSignedListener {

        fun onStartSigning() {}

        fun onFinishSigning() {}
        fun onClear() {}
        fun onSigning() {}

    }

    //Constructors
    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        isEmpty = true
        paint.apply {
            isAntiAlias = true
            isDither = true
            color = Color.argb(0xFF, 0, 0, 0)
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            strokeWidth = lineThickness
        }
    }

    fun setOnSignedListener(l: OnSignedListener) {
        signingListener = l
    }

    fun getBytes(): ByteArray {
        val stream = ByteArrayOutputStream()
        getBitmap().compress(Bitmap.CompressFormat.PNG, 100, stream)
        return stream.toByteArray()
    }

    /**
     * Renders the whole parent view at the parent's size, so sibling views appear in the image;
     * the cast throws if the parent is not a View.
     */
    fun getBitmap(): Bitmap {
        val parentView = parent as View
        val returnedBitmap = Bitmap.createBitmap(
            parentView.width,
            parentView.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(returnedBitmap)
        parentView.layout(
            parentView.left, parentView.top, parentView.right, parentView.bottom
        )

        parentView.draw(canvas)

        return returnedBitmap
    }

    override fun onSizeChanged(SCwidth: Int, SCheight: Int, SOCwidth: Int, SOCheight: Int) {
        super.onSizeChanged(SCwidth, SCheight, SOCwidth, SOCheight)
        val parentHeight = (parent as View).height
        // When the new height is 0, the parent's height is used instead.
        val height = if (SCheight > 0) SCheight else parentHeight
        // A new bitmap is allocated on every size change without copying the old one, so earlier
        // strokes are lost.
        signatureBitmap = Bitmap.createBitmap(SCwidth, height, Bitmap.Config.ARGB_8888)
        canvas = Canvas(signatureBitmap)
    }

    //Update Canvas (Signature drawn by user)
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        signaturePadBackground.setBounds(0, 0, width, height)
        signaturePadBackground.draw(canvas)
        // Committed strokes are drawn first, then the in-progress path on top.
        canvas.drawBitmap(signatureBitmap, 0f, 0f, bitmapPaint)
        canvas.drawPath(path, paint)
    }

    //Handles Touch Events on Canvas
    private fun touchStart(x: Float, y: Float) {
        path.reset()
        path.moveTo(x, y)
        mX = x
        mY = y
        this.isEmpty = false
    }

    private fun touchMove(x: Float, y: Float) {
        val dx = abs(x - mX)
        val dy = abs(y - mY)
        if (dx >= touchTolerance || dy >= touchTolerance) {
            // Curves toward the midpoint, using the previous point as control: from (0,0) to
            // (10,0) the segment ends at (5,0).
            path.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2)
            mX = x
            mY = y
        }
    }

    private fun touchUp() {
        if (!path.isEmpty) {
            // The stroke ends at the last accepted point, not at the raw lift position.
            path.lineTo(mX, mY)
            canvas.drawPath(path, paint)
        } else {
            // A tap with no accepted movement leaves only a moveTo in the path, which counts as
            // empty, so a dot is drawn instead.
            canvas.drawPoint(mX, mY, paint)
        }
        path.reset()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)

        val touchX = event.x
        val touchY = event.y

        // Other actions, such as cancel, change nothing, but true is still returned so the view
        // keeps receiving the gesture.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchStart(touchX, touchY)
                signingListener?.onStartSigning()
                invalidate()
            }
            MotionEvent.ACTION_MOVE -> {
                touchMove(touchX, touchY)
                signingListener?.onSigning()
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                touchUp()
                signingListener?.onFinishSigning()
                invalidate()
            }
        }
        return true
    }

    //Method to clear Canvas and reset the view.
    fun clear() {
        // Paints the background over the committed bitmap instead of erasing it, and leaves the
        // path as it is.
        signaturePadBackground.setBounds(0, 0, width, height)
        signaturePadBackground.draw(canvas)
        signingListener?.onClear()
        this.isEmpty = true
        invalidate()
    }
}
