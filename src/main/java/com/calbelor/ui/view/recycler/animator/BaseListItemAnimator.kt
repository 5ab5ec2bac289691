package com.calbelor.ui.view.recycler.animator

import androidx.recyclerview.widget.DefaultItemAnimator

/** The lists' item animator: the default add, remove, move and change animations. */
open class BaseListItemAnimator : DefaultItemAnimator()
