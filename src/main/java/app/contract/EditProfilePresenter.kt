/*
 * Abstract members are the presenter's operations; the defaults let the screen use its own names,
 * each forwarding its arguments unchanged.
 */
package app.contract

import app.base.BasePresenter2
import app.di.account.UpdateUserProfileData
import eu.ixmero.kompass.model.ChangeEmailModel
import eu.ixmero.kompass.model.ChangePasswordModel

/**
 * The edit-profile screen's presenter (AccountPresenter) as the screen (EditProfileActivity) sees
 * it; the screen's names hand on to the presenter's.
 */
interface EditProfilePresenter : BasePresenter2 {
    fun changePassword(changePasswordModel: ChangePasswordModel)

    fun changeEmail(changeEmailModel: ChangeEmailModel)

    fun loadCurrentUser()

    fun updateUserProfile(updateUserProfileData: UpdateUserProfileData)

    fun changeUsername(newUsername: String)

    fun loadProfile() = loadCurrentUser()

    /**
     * The image goes through the same updateUserProfile as any other profile change, carrying the
     * whole UpdateUserProfileData.
     */
    fun updateProfileImage(updateUserProfileData: UpdateUserProfileData) = updateUserProfile(updateUserProfileData)

    fun changeName(newUsername: String) = changeUsername(newUsername)
}
