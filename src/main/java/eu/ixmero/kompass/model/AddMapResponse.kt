/*
 * Turns a locally built upload outcome into GeneralProductMapResponse, copying code and success
 * and leaving mapAreas null.
 */
package eu.ixmero.kompass.model

/**
 * A map upload's outcome built on the device, turned into the reply type the callers expect.
 */
class AddMapResponse {
    var code: Int = 0
    var isSuccess: Boolean = false

    fun toAddProductResponse(): GeneralProductMapResponse = GeneralProductMapResponse(code, isSuccess, null)
}
