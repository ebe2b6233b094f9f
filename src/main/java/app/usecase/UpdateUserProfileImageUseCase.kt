/*
 * Uploads a new profile picture and brings the local user up to date. It builds a multipart part
 * from the chosen source and sends it through the user repository. It then rewrites the logged-in
 * user from the claims in the returned token, downloads the image from the user's URL, and saves
 * it as a bitmap, emitting true at the end. multipartUtils is lateinit and must be assigned before
 * execute runs.
 */
package app.usecase

import app.repository.PublicRepository
import app.repository.UserRepository
import app.di.account.UpdateUserProfileData
import app.util.AppEventTracker
import app.util.AuthTokenParser
import android.graphics.BitmapFactory
import com.google.gson.Gson
import eu.ixmero.kompass.model.ChangeUserProfileImageModel
import eu.ixmero.kompass.model.UserTokenModel
import eu.ixmero.kompass.model.db_models.UserDb
import io.reactivex.Single
import io.reactivex.SingleSource
import java.io.Serializable
import okhttp3.MultipartBody
import okhttp3.ResponseBody

class UpdateUserProfileImageUseCase(private var userRepository: UserRepository, private var publicRepository: PublicRepository)
    : UseCase() {

    lateinit var multipartUtils: AppEventTracker

    override fun execute(params: Any?): Single<*> {
        return updateProfileImage(params as UpdateUserProfileImageParams)
    }

    protected fun updateProfileImage(params: UpdateUserProfileImageParams): Single<*> {
        val type = params.updateUserProfileData.type
        val intent = params.updateUserProfileData.intent

        // Each of the three type codes selects a different part builder. Any other code, or
        // missing intent data for code 997, gives a null part, which is still passed to the
        // upload.
        val part: MultipartBody.Part? = when (type) {
            998 -> {
                multipartUtils.createPartFromCamera(intent)
            }
            999 -> {
                multipartUtils.createPartFromGallery(intent)
            }
            997 -> {
                intent.data?.let { multipartUtils.createPartFromUri(it) }
            }
            else -> null
        }

        // Each step starts only after the previous one succeeds, and an error at any step ends the
        // chain before the later steps run.
        return userRepository.updateProfileImage(part)
                .flatMap { updateLoggedInUser(it) }
                .flatMap { fetchCurrentUserImage(it) }
                .flatMap { saveProfileImage(it) }
    }

    private fun saveProfileImage(it: ResponseBody): SingleSource<Boolean> {
        // The whole response body is decoded into a bitmap, which is saved under a file name that
        // is the same for every upload.
        val bitmap = BitmapFactory.decodeStream(it.byteStream())
        userRepository.saveProfileImage(bitmap, "profile_image.jpg")
        return Single.just(true)
    }

    private fun fetchCurrentUserImage(it: Serializable): SingleSource<ResponseBody> {
        val user = userRepository.getLoggedInUser()
        // The parameter is not used; the image URL comes from the logged-in user as updated in the
        // previous step, and firstOrError takes the first emission of the image stream.
        return publicRepository.getImageByUrl(user.imageUrl).firstOrError()
    }

    /**
     * When no user is logged in, the chain fails with IllegalStateException instead of continuing.
     */
    private fun updateLoggedInUser(it: ChangeUserProfileImageModel): Single<out Serializable> =
            userRepository.getLoggedInUser()?.let { user ->
                updateUserWithToken(user, it.newToken, it.refreshToken)
            } ?: Single.error(IllegalStateException("Logged in user is null"))

    private fun updateUserWithToken(user: UserDb, newToken: String?, refreshToken: String?): Single<out Serializable> {
        // The new token is parsed into its claims, and Gson reads those claims as a
        // UserTokenModel; the user's fields then copy them.
        val tokenModel = Gson().fromJson(AuthTokenParser.parse(newToken), UserTokenModel::class.java)

        user.run {
            username = tokenModel.username
            id = tokenModel.userId
            imageUrl = tokenModel.picture
            contactMail = tokenModel.email
            token = newToken
            this.refreshToken = refreshToken
            // An existing sign-in provider is kept, and only a missing one is filled from the
            // token's Firebase information.
            if (signInProvider == null) {
                signInProvider = tokenModel.firebaseInformation?.signInProvider
            }
        }

        return userRepository.updateUser(user)
    }

    /**
     * Can be built only through create.
     */
    class UpdateUserProfileImageParams private constructor(val updateUserProfileData: UpdateUserProfileData) {
        companion object UpdateUserProfileImageParamsFactory {
            fun create(updateUserProfileData: UpdateUserProfileData): UpdateUserProfileImageParams {
                return UpdateUserProfileImageParams(updateUserProfileData)
            }
        }
    }
}
