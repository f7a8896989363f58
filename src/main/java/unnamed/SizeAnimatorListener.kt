/*
 * Resizes a CircularProgressButton from a running ValueAnimator. Each frame writes the animated
 * value into the height or the width of the view's layout params, chosen by dimension.
 */
package unnamed

import android.animation.ValueAnimator

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton

// Dimension 0 animates the height, any other value the width.
class SizeAnimatorListener (
    val dimension: Int,
    val view: CircularProgressButton
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when(dimension) {
            0 -> {
                // The animator must produce Int values, as ValueAnimator.ofInt does; float values
                // throw ClassCastException here.
                val value = animator.animatedValue as Int
                val layoutParams = view.layoutParams
                layoutParams.height = value
                view.layoutParams = layoutParams
            }
            else -> {
                val value = animator.animatedValue as Int
                val layoutParams = view.layoutParams
                layoutParams.width = value
                view.layoutParams = layoutParams
            }
        }
    }
}
