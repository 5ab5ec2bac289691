/*
 * Support contact row data, made Parcelable by hand: three resource ids and the intent are
 * written, then read back in the same order.
 */
package ru.cyvatix.screen.supportcontacts

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** One way to reach support: its row's icon, circle colour and title, and the intent it starts. */
data class PresentationSupportContact(
    @DrawableRes val icon: Int,
    @ColorRes val backgroundColor: Int,
    @StringRes val title: Int,
    val intent: Intent,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(icon)
        dest.writeInt(backgroundColor)
        dest.writeInt(title)
        dest.writeParcelable(intent, flags)
    }

    override fun describeContents() = 0

    /**
     * Named CREATOR so the companion compiles to the static CREATOR field Android looks up when
     * unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<PresentationSupportContact> {
        /**
         * Reads icon, backgroundColor, title and intent in the order writeToParcel wrote them;
         * reordering either side swaps the ids.
         */
        override fun createFromParcel(source: Parcel) = PresentationSupportContact(
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readParcelable(Intent::class.java.classLoader)!!,
        )

        override fun newArray(size: Int) = arrayOfNulls<PresentationSupportContact>(size)
    }
}
