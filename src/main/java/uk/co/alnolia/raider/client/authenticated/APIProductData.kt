/*
 * Lists products by id, each with a quantity under meta.
 */
package uk.co.alnolia.raider.client.authenticated

internal data class APIProductData(val data: List<APIProducts>){
    data class APIProducts(
        val id: String,
        val meta: APIProductsMeta
    ){
        /**
         * This is declared in the body, so equals and copy ignore it.
         */
        val type = "product"

        data class APIProductsMeta(val quantity: Int)
    }
}
