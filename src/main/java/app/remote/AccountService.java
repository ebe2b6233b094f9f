/*
 * Declares the account-side remote calls: user profile and credentials, purchases and product
 * lists, the user's tours, maps and map styles, likes, and the live service. Every return type
 * except deleteAccount's is raw, so callers must cast what they receive. Three methods return
 * Observable: sendMapToServer, uploadTourImage and deleteUserMapArea.
 */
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

	Single getUserDetails();

	/**
	 * As an Observable this may emit more than once, so callers should not assume a single result
	 * as they can with the Single methods.
	 */
	Observable sendMapToServer(final GeneralSendMapToServerBody generalSendMapToServerBody, final String downloadId);

	Single getTourPurchase(final String tourId);

	/**
	 * type and userId are still part of the signature, so every implementation receives them.
	 */
	Observable uploadTourImage(final MultipartBody.Part file, final RequestBody name, final String tourId, final String type, final String userId);

	Single confirmEmail(String token);

	Single resendVerification(String email);

	Single getUserProducts();

	Single changePassword(final ChangePasswordModel model);

	Single retryPurchase(UnsendPurchase tourPurchase);

	Single changeEmail(final ChangeEmailModel model);

	Single getUserToursFiltered(String type);

	/**
	 * userTour is boxed, so implementations must accept null here, unlike setEmailNotifications.
	 */
	Single getTourDetails(String tourId, Boolean userTour);

	Single getUserMaps();

	/**
	 * Both bounds are boxed Long, so either may be null at the type level.
	 */
	Single getTourStats(final Long startDate, final Long endDate);

	Single refreshToken(String refreshToken);

	Single setEmailNotifications(final String userId, boolean emailNeeded);

	Single syncPurchaseHistory(PurchaseHistories histories);

	Single uploadAvatar(final MultipartBody.Part avatar);

	Single resetPassword(final ResetPasswordModel model);

	/**
	 * This is the only signature with a typed result, so subscribers receive BaseNetworkModel
	 * without a cast.
	 */
	Single<BaseNetworkModel> deleteAccount(final DeleteAccountModel model);

	/**
	 * Only the features travel as multipart parts; both style names are plain strings.
	 */
	Single uploadMapStyle(String mapStyle, String layerStyle, List<MultipartBody.Part> features);

	Observable deleteUserMapArea(String userId, String mapServerId);

	Single likeTour(String tourId);

	Single deleteTour(String tourId);

	Single getLikedTours();


	Single getUserProductList();

	Single changeUsername(ChangeUsernameModel changeUsernameModel);

	Single updateLiveService(String tourModelId, LiveServiceModel liveServiceModel);

	Single setTourPrivacy(final String tourId, final UpdateTourPrivacyModel UpdateTourPrivacyModel);

	Single createTour(Tour tour, final String userId);

	Single startLiveService(LiveServiceModel model);

	Single deleteLiveLocation(String id);

}
