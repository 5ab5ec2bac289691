/*
 * Formats the step title string resource with the given step number.
 */
package cyvatix.profile.findticket.ui.util

import android.content.Context
import cyvatix.profile.findticket.R

fun getStepTitle(context: Context, step: Int): String = context.getString(R.string.support_find_ticket_step_title, step)
