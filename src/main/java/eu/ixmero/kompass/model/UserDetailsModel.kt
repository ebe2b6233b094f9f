/*
 * Gson parses the reply into the nested UserDetails, whose only field is the premium end date.
 */
package eu.ixmero.kompass.model

import java.util.Date

/**
 * Reply of GET user/me. premiumTill is sent as ISO-8601 text and is absent for a user without a
 * subscription.
 */
data class UserDetailsModel(val userDetails: UserDetails) {

    data class UserDetails(val premiumTill: Date?)
}
