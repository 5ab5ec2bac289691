package cyvatix.common.filters.base

import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable

/** A filter over items of type [T]; [observe] emits now and after each change. */
abstract class Filter<T : Any> {

    enum class State { AVAILABLE, UNAVAILABLE }

    private val changes = BehaviorRelay.createDefault(Unit)

    var state: State = State.AVAILABLE
        set(value) {
            field = value
            notifyChanged()
        }

    /** Whether the filter restricts the items. */
    abstract val isEnabled: Boolean

    abstract fun reset()

    fun observe(): Observable<Filter<T>> = changes.map { this }

    protected fun notifyChanged() = changes.accept(Unit)
}

/** A filter set by [params]; unchanged from [initialParams] it lets every item pass. */
open class FilterWithParams<T : Any, P : Any>(initialParams: P?) : Filter<T>() {

    val initialParams: P? = initialParams

    var params: P? = initialParams
        set(value) {
            if (field == value) return
            field = value
            notifyChanged()
        }

    override val isEnabled: Boolean
        get() = params != initialParams

    override fun reset() {
        params = initialParams
    }
}

/** A check-box filter: enabled (checked) keeps its items. */
open class CheckFilter<T : Any>(val title: String) : FilterWithParams<T, Boolean>(true) {
    override var isEnabled: Boolean
        get() = params == true
        set(value) {
            params = value
        }
}

/** A filter made of [childFilters]. */
open class FilterGroup<T : Any, F : Filter<*>>(val childFilters: List<F>) : Filter<T>() {

    fun enabledFilters(): List<F> = childFilters.filter { it.isEnabled }

    override val isEnabled: Boolean
        get() = enabledFilters().isNotEmpty()

    override fun reset() = childFilters.forEach { it.reset() }
}
