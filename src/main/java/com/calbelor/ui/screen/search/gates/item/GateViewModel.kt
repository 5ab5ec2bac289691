package com.calbelor.ui.screen.search.gates.item

/** A booking site during a search: unknown while [id] and [name] are null; [loaded] once it answered. */
data class GateViewModel(val id: Int?, val name: String?, val loaded: Boolean, val isRtl: Boolean)
