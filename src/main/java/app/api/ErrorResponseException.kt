package app.api

/** Any other failed HTTP reply: the server's message and the status code. */
class ErrorResponseException(val serverMessage: String, val code: Int) : Exception(serverMessage)
