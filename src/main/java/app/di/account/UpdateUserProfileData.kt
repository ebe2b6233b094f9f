/*
 * Value-compared record pairing an Android Intent with an integer type code.
 */
package app.di.account

import android.content.Intent

data class UpdateUserProfileData(val intent: Intent, val type: Int)
