/*
 * Turns a fling from GestureDetector into one of four directions and passes it to the subclass's
 * onSwipe, whose result becomes the fling's handled flag. getAngle turns the start and end points
 * into an angle, and Direction.fromAngle sorts that angle into one of four sectors.
 */
package com.selsano.client.landing.misc

import android.view.GestureDetector
import android.view.MotionEvent
import kotlin.math.atan2

abstract class OnSwipeListener : GestureDetector.SimpleOnGestureListener() {

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {

        return onSwipe(
            getDirection(
                e1!!.x,e1.y,
                e2.x,e2.y
            )
        )
    }

    fun getDirection(x1: Float, y1: Float, x2: Float, y2: Float): Direction {
        val angle = getAngle(x1, y1, x2, y2)
        return Direction.fromAngle(angle)
    }

    // Swipe angle in degrees in [0, 360), counter-clockwise from the right with screen y pointing down
    fun getAngle(x1: Float, y1: Float, x2: Float, y2: Float): Double {

        // Using y1 - y2 flips the downward screen y axis, so upward swipes get positive angles.
        // Adding π moves the atan2 range (-π, π] to (0, 2π].
        val rad =
            atan2(y1.toDouble() - y2, x2.toDouble() - x1) + Math.PI

        // The extra 180 degrees and the mod 360 cancel that shift. A rightward swipe gives atan2
        // 0, then π, then 180 + 180 = 360, and 360 mod 360 = 0. An upward swipe gives 90.
        return (rad * 180 / Math.PI + 180) % 360
    }

    abstract fun onSwipe(direction: Direction?): Boolean

    enum class Direction {
        up, down, left, right;

        companion object {

            /**
             * Sectors are half-open: [45,135) is up, [0,45) and [315,360) are right, [225,315) is
             * down, and what is left, [135,225), is left. So exactly 45 counts as up and 180 as
             * left.
             */
            fun fromAngle(angle: Double): Direction {
                return when {
                    inRange(angle, 45f, 135f) -> {
                        up
                    }
                    inRange(angle, 0f, 45f) || inRange(angle, 315f, 360f) -> {
                        right
                    }
                    inRange(angle, 225f, 315f) ->{
                        down
                    }
                    else -> left
                }
            }

            private fun inRange(angle: Double, init: Float, end: Float): Boolean {
                return angle >= init && angle < end
            }
        }
    }
}
