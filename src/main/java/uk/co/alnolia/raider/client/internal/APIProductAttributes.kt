package uk.co.alnolia.raider.client.internal

import com.google.gson.annotations.SerializedName

/**
 * The attributes of an [APIProduct].
 *
 * **Members:**
 * * *title*: The title of the product
 * * *priceVal*: The value of the price to be displayed
 * * *rmsPrice*: The value of the original price
 * * *imageURL*: The URL of the product image
 * * *sku*: The SKU of the product
 * * *description*: The description of the product
 * * *previouslyBought*: whether or not the product was previously bought
 * * *disabled*: whether or not the product is disabled
 * * *categoryName*: The category of the item
 * * *isAlcoholic*: whether or not the product is alcoholic
 * * *isMHRA*: whether or not the product is MHRA regulated
 * * *isSponsored*: whether or not the product is sponsored
 * * *isUnavailable*: whether or not the product is unavailable
 */
internal data class APIProductAttributes(
    val title: String,
    @SerializedName("price_value") val priceVal: Int,
    @SerializedName("original_price") val rmsPrice: Int,
    @SerializedName("image_url") val imageURL: String,
    val sku: Int,
    val description: String,
    @SerializedName("previously_bought")
    val previouslyBought: Boolean,
    val disabled: Boolean,
    @SerializedName("category_name")
    val categoryName: String,
    @SerializedName("alcoholic")
    val isAlcoholic: Boolean,
    @SerializedName("mhra")
    val isMHRA: Boolean,
    @SerializedName("sponsored")
    val isSponsored: Boolean,
    @SerializedName("is_unavailable")
    val isUnavailable: Boolean
)
