/*
 * A custom layout for the information screen that shows the app version and forwards button taps
 * to an injected presenter. The component and presenter are set only by setUpComponent, which
 * create calls right after inflation. So the view has to be built through create before Mosby asks
 * for its presenter. Each tap first passes a double-click check and is then mapped to one
 * presenter call.
 */
package cyvatix.profile.old.screen.information

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import cyvatix.profile.R
import cyvatix.profile.old.BaseProfileViewCallbacks
import cyvatix.profile.old.ProfileFragment
import cyvatix.profile.old.dependency.ProfileModule
import cyvatix.profile.old.router.ProfileScreenRouter
import com.hannesdorfmann.mosby.mvp.layout.MvpRelativeLayout
import kotlinx.android.synthetic.main.view_information.view.*
import ru.cyvatix.dependencies.CyvatixDependencies
import ru.cyvatix.di.AppComponent
import ru.cyvatix.di.ViewModule
import ru.cyvatix.ui.toast.Toasts
import ru.cyvatix.utils.Hacks

class InformationView(
    context: Context,
    attrs: AttributeSet,
) : MvpRelativeLayout<InformationMvpView, InformationPresenter>(context, attrs),
    BaseProfileViewCallbacks,
    InformationMvpView,
    View.OnClickListener {

    /**
     * Set only in setUpComponent; reading it on a view inflated any other way throws
     * UninitializedPropertyAccessException.
     */
    lateinit var component: InformationComponent

    @SuppressLint("SetTextI18n")
    override fun onFinishInflate() {
        super.onFinishInflate()

        val info = CyvatixDependencies.get().appBuildInfo()
        // Shows the name and code together: versionName 1.2.3 with versionCode 45 renders as
        // 1.2.3(45). The text is not localized, which is why the lint check is suppressed.
        tvVersion.text = "${info.versionName}(${info.versionCode})"

        btnAirlines.setOnClickListener(this)
        btnLicense.setOnClickListener(this)
        btnTechnologyPartners.setOnClickListener(this)
        btnRate.setOnClickListener(this)
        btnRecommend.setOnClickListener(this)
        // Hidden, and unlike the other buttons it gets no click listener in this method.
        btnDevSettings.visibility = View.GONE
    }

    override fun showNoInternetMessage() {
        Toasts.showNoInternet(context)
    }

    override fun onClick(v: View?) {
        // Returns without calling the presenter whenever the Hacks check reports true.
        if (Hacks.needToPreventDoubleClick()) return

        // when compares v with each synthetic view by equality, so a view that matches none does
        // nothing.
        when (v) {
            btnAirlines -> presenter.onAirlinesClicked()
            btnLicense -> presenter.onLicenceClicked()
            btnTechnologyPartners -> presenter.onTechnologyPartnersClicked()
            btnRate -> presenter.onRateClicked()
            btnRecommend -> presenter.onRecommendClicked()
            btnDevSettings -> presenter.onDevSettingsClicked()
        }
    }

    override fun createPresenter(): InformationPresenter {
        // Returns the presenter that setUpComponent already installed instead of creating one, so
        // setUpComponent must run before Mosby calls this.
        return presenter
    }

    override fun getTitle(): String = resources.getString(R.string.label_information)
    override fun getLandscapeMenuItemId(): Int = R.id.btnInformation

    override fun saveState(): Parcelable? {
        return super.onSaveInstanceState()
    }

    override fun restoreState(savedState: Parcelable?) {
        super.onRestoreInstanceState(savedState)
    }

    /**
     * Builds the Dagger graph from the app component, a ProfileModule bound to the given screen
     * router and a ViewModule for this view, then installs the graph's presenter.
     */
    private fun setUpComponent(screenRouter: ProfileScreenRouter) {
        component = DaggerInformationComponent.builder()
            .appComponent(AppComponent.get())
            .profileModule(ProfileModule(screenRouter))
            .viewModule(ViewModule(this))
            .build()
        setPresenter(component.presenter)
    }

    override fun onViewAttached(profileFragment: ProfileFragment) {}
    override fun onViewDetached(profileFragment: ProfileFragment) {}

    companion object {

        @Keep
        @JvmStatic
        fun create(parent: ViewGroup, screenRouter: ProfileScreenRouter): ViewGroup {
            val inflater = parent.context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
            ) as LayoutInflater
            // Inflated with attachToRoot false, so the caller must add the view to its container.
            // The cast assumes the layout's root is an InformationView.
            return (inflater.inflate(
                R.layout.view_information,
                parent, false
            ) as InformationView).apply {
                setUpComponent(screenRouter)
            }
        }
    }
}
