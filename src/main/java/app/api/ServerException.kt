package app.api

/** The server refused the session (HTTP 401); the message is the server's error text. */
class ServerException(message: String) : Exception(message)
