// Stand-in for Google Pay (play-services-wallet) ShippingAddressRequirements, written for this
// app: the countries a shipping address may be in.
package com.google.android.gms.wallet

class ShippingAddressRequirements private constructor(val allowedCountryCodes: List<String>) {

    class Builder internal constructor() {
        private val allowedCountryCodes = ArrayList<String>()

        fun addAllowedCountryCodes(countryCodes: Collection<String>): Builder {
            allowedCountryCodes.addAll(countryCodes)
            return this
        }

        fun build(): ShippingAddressRequirements = ShippingAddressRequirements(allowedCountryCodes.toList())
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
