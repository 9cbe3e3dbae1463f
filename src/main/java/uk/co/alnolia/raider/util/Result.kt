/*
 * Holds an outcome as either a value or an exception with a code string, each carrying an HTTP
 * status.
 */
package uk.co.alnolia.raider.util

sealed class Result<out T> {

    data class Valid<out T>(val value: T, val HTTPCode: Int = 200): Result<T>()
    data class Error(val error: Exception, val code: String = "", val HTTPCode: Int = 400) :
        Result<Nothing>()

    /**
     * A mapped result gets the default HTTP status, 200 or 400, not the status of the result it
     * came from.
     */
    fun <U> map(func: (T) -> U): Result<U> {
        return when (this) {
            is Valid -> Valid(func(this.value))
            is Error -> Error(this.error, this.code)
        }
    }
}
