package cyvatix.profile.old.screen.information.technologypartners

import androidx.fragment.app.Fragment
import cyvatix.profile.R

/** The list of technology partners, shown in a bottom sheet. */
class TechnologyPartnersFragment : Fragment(R.layout.fragment_technology_partners)
