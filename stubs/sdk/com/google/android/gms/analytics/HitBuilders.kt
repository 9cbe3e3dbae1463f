// Stand-in for Google Analytics (play-services-analytics) HitBuilders, written for this app: the
// builders make a map of Measurement Protocol hit parameters ("&t", "&ec", "&pr1id", ...).
package com.google.android.gms.analytics

import com.google.android.gms.analytics.ecommerce.Product
import com.google.android.gms.analytics.ecommerce.ProductAction

object HitBuilders {

    class ScreenViewBuilder {
        private val products = ArrayList<Product>()
        private var productAction: ProductAction? = null

        fun addProduct(product: Product): ScreenViewBuilder {
            products.add(product)
            return this
        }

        fun setProductAction(action: ProductAction): ScreenViewBuilder {
            productAction = action
            return this
        }

        fun build(): Map<String, String> {
            val hit = linkedMapOf("&t" to "screenview")
            productAction?.let { hit.putAll(it.params) }
            products.forEachIndexed { index, product ->
                product.params.forEach { (key, value) -> hit["&pr${index + 1}$key"] = value }
            }
            return hit
        }
    }

    class EventBuilder {
        private val hit = linkedMapOf("&t" to "event")

        fun setCategory(category: String): EventBuilder = put("&ec", category)

        fun setAction(action: String): EventBuilder = put("&ea", action)

        fun setLabel(label: String): EventBuilder = put("&el", label)

        fun setValue(value: Long): EventBuilder = put("&ev", value.toString())

        fun build(): Map<String, String> = LinkedHashMap(hit)

        private fun put(key: String, value: String): EventBuilder {
            hit[key] = value
            return this
        }
    }
}
