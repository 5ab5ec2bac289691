package com.calbelor.ui.view.recycler

/** A list item view that shows a model of type [T]. */
interface ItemView<T> {

    fun bindTo(model: T)

    /** Binds with change payloads; by default they are ignored and the whole model is bound. */
    fun bindTo(model: T, payloads: List<Any>) = bindTo(model)
}
