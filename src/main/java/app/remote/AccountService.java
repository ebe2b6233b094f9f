package app.remote;

import E5.n_2;
import E5.w_2;

import eu.ixmero.kompass.model.ChangeEmailModel;
import eu.ixmero.kompass.model.ChangePasswordModel;
import eu.ixmero.kompass.model.ChangeUsernameModel;
import eu.ixmero.kompass.model.DeleteAccountModel;
import eu.ixmero.kompass.model.GeneralSendMapToServerBody;
import eu.ixmero.kompass.model.LiveServiceModel;
import eu.ixmero.kompass.model.PurchaseHistories;
import eu.ixmero.kompass.model.ResetPasswordModel;
import eu.ixmero.kompass.model.Tour;
import eu.ixmero.kompass.model.UpdateTourPrivacyModel;
import eu.ixmero.kompass.model.db_models.UnsendPurchase;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * A few methods return n_2 instead of w_2, and implementations must keep those return types.
 */
public interface AccountService {

	w_2 getSubscriptions();

	n_2 sendMapToServer(final GeneralSendMapToServerBody generalSendMapToServerBody, final String downloadId);

	w_2 getTourPurchase(final String tourId);

	/**
	 * noUse is still part of the signature, so every implementation receives it.
	 */
	n_2 uploadProfileImage(final MultipartBody.Part profileImage, final RequestBody requestBody, final String noUse, final String step, final String email);

	w_2 confirmEmail(String token);

	w_2 resendVerification(String email);

	w_2 logout();

	w_2 changePassword(final ChangePasswordModel model);

	w_2 retryPurchase(UnsendPurchase tourPurchase);

	w_2 changeEmail(final ChangeEmailModel model);

	w_2 getUserSettings(String userId);

	/**
	 * enable is boxed, so implementations must accept null here, unlike setEmailNotifications.
	 */
	w_2 setNotificationsEnabled(String userId, Boolean enable);

	w_2 getAccount();

	/**
	 * Both bounds are boxed, so either may be null.
	 */
	w_2 getTourStats(final Long startDate, final Long endDate);

	w_2 getTourStatus(String tourId);

	w_2 setEmailNotifications(final String userId, boolean emailNeeded);

	w_2 syncPurchaseHistory(PurchaseHistories histories);

	w_2 uploadAvatar(final MultipartBody.Part avatar);

	w_2 resetPassword(final ResetPasswordModel model);

	w_2 deleteAccount(final DeleteAccountModel model);

	/**
	 * All parts in the list go to the same tourId and bucket.
	 */
	w_2 uploadTourImages(String tourId, String bucket, List<MultipartBody.Part> fileFist);

	/**
	 * Unlike most calls here, the language is passed in explicitly rather than taken from the
	 * device.
	 */
	n_2 requestPasswordReset(String email, String language);

	w_2 getPurchaseStatus(String purchaseId);

	w_2 cancelPurchase(String purchaseId);

	w_2 getNotifications();


	w_2 getProfile();

	w_2 changeUsername(ChangeUsernameModel changeUsernameModel);

	w_2 updateLiveService(String tourModelId, LiveServiceModel liveServiceModel);

	w_2 setTourPrivacy(final String tourId, final UpdateTourPrivacyModel UpdateTourPrivacyModel);

	w_2 updateTour(Tour tour, final String tourId);

	w_2 startLiveService(LiveServiceModel model);

}
