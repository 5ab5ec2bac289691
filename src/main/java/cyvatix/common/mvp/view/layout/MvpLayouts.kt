package cyvatix.common.mvp.view.layout

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.hannesdorfmann.mosby.mvp.MvpPresenter
import com.hannesdorfmann.mosby.mvp.MvpView
import com.hannesdorfmann.mosby.mvp.delegate.BaseMvpDelegateCallback
import com.hannesdorfmann.mosby.mvp.delegate.ViewGroupMvpDelegateImpl

/** Mosby's LinearLayout with a presenter attached while the view is in a window. */
abstract class MvpLinearLayout<V : MvpView, P : MvpPresenter<V>>(context: Context, attrs: AttributeSet?) :
    com.hannesdorfmann.mosby.mvp.layout.MvpLinearLayout<V, P>(context, attrs)

/** Mosby's FrameLayout with a presenter attached while the view is in a window. */
abstract class MvpFrameLayout<V : MvpView, P : MvpPresenter<V>>(context: Context, attrs: AttributeSet?) :
    com.hannesdorfmann.mosby.mvp.layout.MvpFrameLayout<V, P>(context, attrs)

/** A ConstraintLayout with a presenter attached while the view is in a window. */
abstract class MvpConstraintLayout<V : MvpView, P : MvpPresenter<V>>(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs), MvpView, BaseMvpDelegateCallback<V, P> {

    private var presenter: P? = null
    private val mvpDelegate = ViewGroupMvpDelegateImpl(this)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mvpDelegate.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mvpDelegate.onDetachedFromWindow()
    }

    override fun getPresenter() = presenter

    override fun setPresenter(presenter: P) {
        this.presenter = presenter
    }

    @Suppress("UNCHECKED_CAST")
    override fun getMvpView() = this as V

    override fun isRetainInstance() = false

    override fun setRetainInstance(retainingInstance: Boolean) = throw UnsupportedOperationException("A layout retains no presenter")

    override fun shouldInstanceBeRetained() = false
}
