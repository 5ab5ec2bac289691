/*
 * Sends each tap on the information screen to the matching InformationRouter call, one to one. The
 * presenter keeps no state and does not touch its view.
 */
package cyvatix.profile.old.screen.information

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import javax.inject.Inject

class InformationPresenter @Inject constructor(
    private val router: InformationRouter,
) : MvpBasePresenter<InformationMvpView>() {

    fun onAirlinesClicked() = router.openAirlines()

    fun onLicenceClicked() = router.openLicense()

    fun onTechnologyPartnersClicked() {
        router.openTechnologyPartners()
    }

    fun onRateClicked() = router.openAppRate()

    fun onRecommendClicked() = router.openRecommendActivity()

    fun onDevSettingsClicked() = router.openDevSettings()
}
