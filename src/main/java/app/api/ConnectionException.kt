package app.api

/** A failed connection is the one NetworkException (message "NETWORK", cause the IOException). */
typealias ConnectionException = NetworkException
