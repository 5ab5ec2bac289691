/*
 * Property delegate that keeps a fragment property in the fragment's arguments bundle under the
 * property's name. Reading requires the arguments to exist. Writing creates the bundle when there
 * is none and adds the value to it.
 */
package cyvatix.library.android.argument

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A fragment property kept in its arguments under the property's name. */
fun <T> argument(): ReadWriteProperty<Fragment, T> = object : ReadWriteProperty<Fragment, T> {
    // requireArguments throws when no bundle is set; a key that was never written reads as null
    // whatever T is.
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun getValue(thisRef: Fragment, property: KProperty<*>) = thisRef.requireArguments().get(property.name) as T

    // bundleOf throws for value types a Bundle can't hold, so T must be one that it can.
    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        (thisRef.arguments ?: Bundle().also { thisRef.arguments = it }).putAll(bundleOf(property.name to value))
    }
}
