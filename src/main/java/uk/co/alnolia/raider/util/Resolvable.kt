package uk.co.alnolia.raider.util

/**
 * Generic callback interface whose single resolve method receives a result of type T.
 */
interface Resolvable<T> {
    fun resolve(result: T)
}
