/*
 * Response model: a product list plus optional included tags and links.
 */
package uk.co.alnolia.raider.client.internal

internal data class ProductDocument(val data: List<APIProduct>, val included: List<APIProductIncludedTag>?, val links: APIProductLinks?)
