/*
 * Navigates from a fragment with a shared set of slide animations. The directions' action is
 * looked up on the current destination first, then among the graph's own actions. Nothing happens
 * when no action is found or when the action leads to the screen already shown.
 */
package com.selsano.client.common.ext

import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.selsano.client.R

/**
 * Forward moves slide in from the right and out to the left, and popping back reverses the
 * direction.
 */
val navOptions: NavOptions = NavOptions.Builder()
    .setEnterAnim(R.anim.slide_in_right)
    .setExitAnim(R.anim.slide_out_left)
    .setPopEnterAnim(R.anim.slide_in_left)
    .setPopExitAnim(R.anim.slide_out_right)
    .build()

fun NavDirections.navigateWith(fragment: Fragment) {
    val destinationId = actionId
    val navController = fragment.findNavController()
    val currentDestination = navController.currentDestination
    val action = currentDestination?.getAction(destinationId) ?: navController.graph.getAction(
        destinationId
    )
    if (action != null) {
        // Prevent navigating to the same destination twice.
        if (currentDestination?.id != action.destinationId) {
            navController.navigate(this, navOptions)
        }
    }
}
