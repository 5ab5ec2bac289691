/*
 * Maps each SocialNetwork to the background colour, icon and name resources used to draw it. Both
 * networks share one icon.
 */
package cyvatix.profile.findticket.ui.instruction

import cyvatix.profile.findticket.R
import cyvatix.profile.findticket.domain.model.SocialNetwork

class SocialNetworkResources(val backgroundRes: Int, val iconRes: Int, val nameStringRes: Int)

fun SocialNetwork.getResources() = when (this) {
    SocialNetwork.TELEGRAM -> SocialNetworkResources(R.color.social_telegram, R.drawable.ic_social, R.string.social_telegram)
    SocialNetwork.WHATSAPP -> SocialNetworkResources(R.color.social_whatsapp, R.drawable.ic_social, R.string.social_whatsapp)
}
