/*
 * Holds one Result and hands it to a single handler, whichever of resolve and then comes first.
 * then replaces any earlier handler and replays a stored result. flatMap chains futures: a Valid
 * value feeds the next Future, whose outcome resolves the returned one, and an Error is passed
 * straight through.
 */
package uk.co.alnolia.raider.util

class Future<T>: Resolvable<Result<T>> {
    constructor()

    constructor(result: Result<T>) {
        resolve(result)
    }

    private var result: Result<T>? = null
    private var resolveFn: (Result<T>) -> Unit = {}

    override fun resolve(result: Result<T>) {
        this.result = result
        resolveFn.invoke(result)
    }

    /**
     * Only the latest handler is kept, so registering twice drops the first one.
     */
    infix fun then(work: (result: Result<T>) -> Unit) {
        resolveFn = work
        result?.let { resolve(it) }
    }

    fun<U> flatMap(futureMaker: (T) -> Future<U>): Future<U> {
        val future = Future<U>()
        this.then { result ->
            when (result) {
                is Result.Valid -> futureMaker(result.value).then { finalResult -> future.resolve(finalResult)  }
                is Result.Error -> future.resolve(Result.Error(result.error))
            }
        }
        return future
    }
}
