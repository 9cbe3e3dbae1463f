package uk.co.alnolia.raider.util

import org.joda.time.format.DateTimeFormatter

class DateTime {
    companion object {
        fun parse(string: String, formatter: DateTimeFormatter): org.joda.time.DateTime {
            // Joda throws IllegalArgumentException when the string does not fit the formatter.
            return org.joda.time.DateTime.parse(string, formatter)
        }
    }
}
