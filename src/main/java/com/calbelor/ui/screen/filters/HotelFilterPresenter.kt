/*
 * The base presenter of the filter rows. Attaching subscribes the subclass's event streams and
 * re-runs bind on each HotelFilters change, and detaching drops them. The relay replays its latest
 * value, so bind runs once at once on attach.
 */
package com.calbelor.ui.screen.filters

import com.calbelor.core.filters.HotelFilters
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby.mvp.MvpView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** Binds the view to the hotel filters while attached; applies its events to them. */
abstract class HotelFilterPresenter<V : MvpView>(protected val filters: HotelFilters) : MvpBasePresenter<V>() {

    private val disposables = CompositeDisposable()

    protected abstract fun bind(view: V)

    protected open fun events(view: V): List<Disposable> = emptyList()

    override fun attachView(view: V) {
        super.attachView(view)
        disposables.addAll(*events(view).toTypedArray(), filters.observe().subscribe { bind(view) })
    }

    override fun detachView(retainInstance: Boolean) {
        // clear, unlike dispose, leaves the container usable for the next attach.
        disposables.clear()
        super.detachView(retainInstance)
    }
}
