// Stand-in for Google Analytics (play-services-analytics) ecommerce Product, written for this
// app: a product's hit parameters, which ScreenViewBuilder numbers as "&pr<n>id", "&pr<n>nm", ...
package com.google.android.gms.analytics.ecommerce

class Product {
    internal val params = LinkedHashMap<String, String>()

    fun setId(id: String): Product = put("id", id)

    fun setName(name: String): Product = put("nm", name)

    fun setCategory(category: String): Product = put("ca", category)

    fun setPrice(price: Double): Product = put("pr", price.toString())

    fun setQuantity(quantity: Int): Product = put("qt", quantity.toString())

    private fun put(key: String, value: String): Product {
        params[key] = value
        return this
    }
}
