/*
 * Requests a code for a phone number; the Result carries a Boolean.
 */
package uk.co.alnolia.raider.client

import uk.co.alnolia.raider.util.Result

interface IPhoneClient {

    fun requestCode(phone: String): Result<Boolean>

}
