/*
 * Carries a locked product between screens as a Parcelable. The Parcel constructor and
 * writeToParcel handle the ten fields in the same order, so a new field must be written and read
 * at the same position in both. The extra getters only expose the fields under the dialog's names.
 */
package app.dialogs

import android.os.Parcel
import android.os.Parcelable

/**
 * A locked product as the unlock dialog and the activation screen show it: its title as the
 * message, the shop link, the banner image, the security question as the description with the
 * codes that answer it, and the category id (the unlock asks whether it is the sentinel "999").
 */
class UnlockProduct(
    val title: String?,
    val categoryId: String,
    val productId: String,
    val productIsbn: String?,
    val shopLink: String?,
    val publishNumber: String?,
    val question: String,
    val answers: MutableList<String>,
    val bannerImageUrl: String?,
    val price: Double?
) : Parcelable {

    val message: String? get() = title
    val url: String? get() = shopLink
    val imageUrl: String? get() = bannerImageUrl
    val description: String get() = question
    /**
     * Each call returns a new ArrayList copied from answers, so changing the result leaves the
     * product unchanged.
     */
    val codes: ArrayList<String> get() = ArrayList(answers)
    val isMapDownload: String get() = categoryId

    /**
     * A null string in a non-null field (categoryId, productId, question) comes back empty, and a
     * null list comes back as an empty one. price goes through writeValue and readValue, so a
     * product written without a price reads back with price null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString().orEmpty(),
        parcel.createStringArrayList() ?: mutableListOf(),
        parcel.readString(),
        parcel.readValue(Double::class.java.classLoader) as Double?
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(categoryId)
        parcel.writeString(productId)
        parcel.writeString(productIsbn)
        parcel.writeString(shopLink)
        parcel.writeString(publishNumber)
        parcel.writeString(question)
        parcel.writeStringList(answers)
        parcel.writeString(bannerImageUrl)
        parcel.writeValue(price)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<UnlockProduct> {
        override fun createFromParcel(parcel: Parcel): UnlockProduct = UnlockProduct(parcel)

        override fun newArray(size: Int): Array<UnlockProduct?> = arrayOfNulls(size)
    }
}
