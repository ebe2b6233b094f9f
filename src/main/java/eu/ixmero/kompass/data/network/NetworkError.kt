package eu.ixmero.kompass.data.network

/**
 * The error body the server sends with a non-2xx status: {"message": "..."}.
 */
data class NetworkError(var message: String? = null)
