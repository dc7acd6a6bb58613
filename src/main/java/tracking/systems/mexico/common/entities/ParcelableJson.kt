/*
 * Makes an implementing class Parcelable by writing the whole object as one JSON string with Gson.
 * creadorJson builds the matching CREATOR, which reads that string back into T. Each implementing
 * class exposes it as a @JvmField CREATOR so Android can find it by reflection.
 */
package tracking.systems.mexico.common.entities

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/** Parcelable as JSON, in place of the parcelize plugin, which Maven's Kotlin compiler cannot load. */
interface ParcelableJson : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))
}

inline fun <reified T> creadorJson() = object : Parcelable.Creator<T> {
    override fun createFromParcel(source: Parcel): T = Gson().fromJson(source.readString(), T::class.java)

    override fun newArray(size: Int) = arrayOfNulls<T>(size)
}
