package cyvatix.common.mvp.view

import ru.cyvatix.ui.fragment.BaseMvpFragment

/** The MVP fragment base is the app's one. */
typealias MvpFragment<V, P> = BaseMvpFragment<V, P>
