package app.remote;

import io.reactivex.Observable;
import io.reactivex.Single;
import eu.ixmero.kompass.model.BaseNetworkModel;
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
 * A few methods return Observable instead of Single, and implementations must keep those return types.
 */
public interface AccountService {

	Single getSubscriptions();

	Observable sendMapToServer(final GeneralSendMapToServerBody generalSendMapToServerBody, final String downloadId);

	Single getTourPurchase(final String tourId);

	/**
	 * noUse is still part of the signature, so every implementation receives it.
	 */
	Observable uploadProfileImage(final MultipartBody.Part profileImage, final RequestBody requestBody, final String noUse, final String step, final String email);

	Single confirmEmail(String token);

	Single resendVerification(String email);

	Single logout();

	Single changePassword(final ChangePasswordModel model);

	Single retryPurchase(UnsendPurchase tourPurchase);

	Single changeEmail(final ChangeEmailModel model);

	Single getUserSettings(String userId);

	/**
	 * enable is boxed, so implementations must accept null here, unlike setEmailNotifications.
	 */
	Single setNotificationsEnabled(String userId, Boolean enable);

	Single getAccount();

	/**
	 * Both bounds are boxed, so either may be null.
	 */
	Single getTourStats(final Long startDate, final Long endDate);

	Single getTourStatus(String tourId);

	Single setEmailNotifications(final String userId, boolean emailNeeded);

	Single syncPurchaseHistory(PurchaseHistories histories);

	Single uploadAvatar(final MultipartBody.Part avatar);

	Single resetPassword(final ResetPasswordModel model);

	Single<BaseNetworkModel> deleteAccount(final DeleteAccountModel model);

	/**
	 * All parts in the list go to the same tourId and bucket.
	 */
	Single uploadTourImages(String tourId, String bucket, List<MultipartBody.Part> fileFist);

	/**
	 * Unlike most calls here, the language is passed in explicitly rather than taken from the
	 * device.
	 */
	Observable requestPasswordReset(String email, String language);

	Single getPurchaseStatus(String purchaseId);

	Single cancelPurchase(String purchaseId);

	Single getNotifications();


	Single getProfile();

	Single changeUsername(ChangeUsernameModel changeUsernameModel);

	Single updateLiveService(String tourModelId, LiveServiceModel liveServiceModel);

	Single setTourPrivacy(final String tourId, final UpdateTourPrivacyModel UpdateTourPrivacyModel);

	Single updateTour(Tour tour, final String tourId);

	Single startLiveService(LiveServiceModel model);

	Single deleteLiveLocation(String id);

}
