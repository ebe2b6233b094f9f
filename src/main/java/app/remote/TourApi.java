/*
 * Declares the v2 tour endpoints: public and user tour details, tour lists by query map, ids, page
 * or filter, and product tours by edition, ISBN or publishers. It also covers elevation data,
 * tags, likes, privacy updates and deletion. Each call yields Single<Response<...>>, so HTTP error
 * statuses arrive as a Response to inspect, and only transport failures signal onError.
 */
package app.remote;

import io.reactivex.Single;
import eu.ixmero.kompass.model.BaseNetworkModel;
import eu.ixmero.kompass.model.FetchingToursDetailsModel;
import eu.ixmero.kompass.model.FetchingToursModel;
import eu.ixmero.kompass.model.LikeTourResponse;
import eu.ixmero.kompass.model.PrivacyTourChangedModel;
import eu.ixmero.kompass.model.TagsResponse;
import eu.ixmero.kompass.model.TourDetailsResponse;
import eu.ixmero.kompass.model.UpdateTourPrivacyModel;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface TourApi {

	@GET("v2/tour/{tourId}")
	Single<Response<TourDetailsResponse>> getTourDetails(@Path("tourId") String id);

	@DELETE("v2/user/tour/{tourId}")
	Single<Response<BaseNetworkModel>> deleteTour(@Path("tourId") String id);

	@POST("v2/user/tour/{tourId}/like")
	Single<Response<LikeTourResponse>> likeTour(@Path("tourId") String id);

	@GET("v2/tag")
	Single<Response<TagsResponse>> getTags();

	/**
	 * Same shape as getTourElevation but under the user path; the version argument is sent as the
	 * type query parameter, and the body is returned unparsed.
	 */
	@GET("v2/user/tour/{tourId}/elevation")
	Single<Response<ResponseBody>> getUserTourElevation(@Path("tourId") String tourId, @Query("type") String version, @Query("fontSize") int fontSize);

	/**
	 * Three methods share this path and differ only in their query parameters: channel and edition
	 * here, ISBN or publisher numbers below.
	 */
	@GET("v2/user/product/tour")
	Single<Response<FetchingToursDetailsModel>> getTourDetailsByEdition(@Query("channelId") String channelId, @Query("editionId") String editionId);

	@GET("v2/tour/{tourId}/elevation")
	Single<Response<ResponseBody>> getTourElevation(@Path("tourId") String tourId, @Query("type") String version, @Query("fontSize") int fontSize);

	/**
	 * Retrofit rejects a null key or value in this map when the call is built.
	 */
	@GET("v2/tour")
	Single<Response<FetchingToursModel>> getTours(@QueryMap Map<String, String> params);

	/**
	 * All ids travel in one string, so several ids must already be joined by the caller.
	 */
	@GET("v2/user/tour")
	Single<Response<FetchingToursModel>> getUserToursByIds(@Query("tourIds") String tourIds);

	@GET("v2/user/tour")
	Single<Response<FetchingToursModel>> getUserTours(@QueryMap Map<String, String> params);

	@GET("v2/user/product/tour")
	Single<Response<FetchingToursDetailsModel>> getProductToursByIsbn(@Query("publisherNumber") String publisherNumber, @Query("isbn") String isbn);

	@GET("v2/tour")
	Single<Response<FetchingToursModel>> getToursByIds(@Query("tourIds") String tourIds);

	@PUT("v2/user/tour/{tourId}")
	Single<Response<PrivacyTourChangedModel>> updateTourPrivacy(@Path("tourId") String id, @Body UpdateTourPrivacyModel UpdateTourPrivacyModel);

	@GET("v2/user/tour/{tourId}")
	Single<Response<TourDetailsResponse>> getUserTourDetails(@Path("tourId") String tourId);

	@GET("v2/user/product/tour")
	Single<Response<FetchingToursDetailsModel>> getProductToursByPublishers(@Query("publisherNumbers") String publisherNumbers);

	/**
	 * Page is an int and limit a long, and both are always sent, unlike String query values, which
	 * Retrofit leaves out when null.
	 */
	@GET("v2/user/tour")
	Single<Response<FetchingToursDetailsModel>> getUserToursPage(@Query("dataSources") String allowedDataSources,
	                                                          @Query("page") int currentPage,
	                                                          @Query("limit") long pageLimit);

	/**
	 * Passing null for status or order drops that parameter from the URL.
	 */
	@GET("v2/user/tour")
	Single<Response<FetchingToursDetailsModel>> getUserToursFiltered(@Query("dataSources") String allowedDataSources,
	                                                              @Query("type") String status,
	                                                              @Query("ordering") String order,
	                                                              @Query("page") int currentPage,
	                                                              @Query("limit") long pageLimit);
}
