// Stand-in for the Braintree Android SDK's GooglePayCardNonce, written for this app: a Google Pay
// nonce with the shipping address and email chosen in the sheet. It is Parcelable so it can go in an Intent.
package com.braintreepayments.api

import android.os.Parcel
import android.os.Parcelable

class GooglePayCardNonce(string: String, val shippingAddress: PostalAddress, val email: String = "") :
    PaymentMethodNonce(string), Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(string)
        dest.writeString(shippingAddress.recipientName)
        dest.writeString(shippingAddress.streetAddress)
        dest.writeString(shippingAddress.extendedAddress)
        dest.writeString(shippingAddress.locality)
        dest.writeString(shippingAddress.postalCode)
        dest.writeString(shippingAddress.phoneNumber)
        dest.writeString(email)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GooglePayCardNonce> = object : Parcelable.Creator<GooglePayCardNonce> {
            override fun createFromParcel(source: Parcel): GooglePayCardNonce {
                val string = source.readString() ?: ""
                val address = PostalAddress(
                    source.readString(), source.readString(), source.readString(),
                    source.readString(), source.readString(), source.readString()
                )
                return GooglePayCardNonce(string, address, source.readString() ?: "")
            }

            override fun newArray(size: Int): Array<GooglePayCardNonce?> = arrayOfNulls(size)
        }
    }
}
