package cyvatix.common.mvp.view.layout

import android.content.Context
import android.util.AttributeSet
import com.hannesdorfmann.mosby.mvp.MvpPresenter
import com.hannesdorfmann.mosby.mvp.MvpView

/** Mosby's LinearLayout with a presenter attached while the view is in a window. */
abstract class MvpLinearLayout<V : MvpView, P : MvpPresenter<V>>(context: Context, attrs: AttributeSet?) :
    com.hannesdorfmann.mosby.mvp.layout.MvpLinearLayout<V, P>(context, attrs)

/** Mosby's FrameLayout with a presenter attached while the view is in a window. */
abstract class MvpFrameLayout<V : MvpView, P : MvpPresenter<V>>(context: Context, attrs: AttributeSet?) :
    com.hannesdorfmann.mosby.mvp.layout.MvpFrameLayout<V, P>(context, attrs)
