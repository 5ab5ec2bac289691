package cyvatix.common.di.android.snapshot

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/** A screen that builds an object (e.g. its DI component) to be kept while the screen lives, across recreation. */
interface HasSnapshot {
    fun initSnapshot(): Any
}

class SnapshotHolder : ViewModel() {
    var snapshot: Any? = null
}

/** The screen's snapshot: built by [HasSnapshot.initSnapshot] on first use, then kept in a ViewModel. */
@Suppress("UNCHECKED_CAST")
fun <T : Any> HasSnapshot.provideSnapshot(): Lazy<T> = lazy {
    val holder = ViewModelProvider(this as ViewModelStoreOwner)[SnapshotHolder::class.java]
    (holder.snapshot ?: initSnapshot().also { holder.snapshot = it }) as T
}
