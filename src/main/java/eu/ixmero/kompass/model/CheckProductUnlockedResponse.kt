/*
 * Pairs a success flag with an unlocked flag from one response.
 */
package eu.ixmero.kompass.model

data class CheckProductUnlockedResponse(val success: Boolean, val isUnlocked: Boolean)
