package eu.ixmero.kompass.model

/**
 * The plain outcome reply ({code, success}) under the name the password reset uses.
 */
typealias ResponseCode = BaseNetworkModel
