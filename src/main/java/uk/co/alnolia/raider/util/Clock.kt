/*
 * Gives the current Joda time in the device's default time zone, read again on every access.
 */
package uk.co.alnolia.raider.util

import java.util.TimeZone

import org.joda.time.DateTimeZone

class Clock : IClock {
    override val currentTime: org.joda.time.DateTime
        get() = org.joda.time.DateTime(DateTimeZone.forID(TimeZone.getDefault().id))
}
