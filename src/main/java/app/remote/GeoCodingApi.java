package app.remote;

import io.reactivex.Single;
import eu.ixmero.kompass.model.ReverseGeoCodingModel;
import eu.ixmero.kompass.model.SearchLocationResult;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The REST api interface for geo-coding transactions.
 */
public interface GeoCodingApi {

	/**
	 * @param longitude              Longitude for which to reverse geocode the address.
	 * @param latitude               Latitude for which to reverse geocode the address.
	 * @param responseLanguageFilter ISO639 2-letter language code for which to filter the response.
	 */
	@GET("reverse")
	Single<Response<ReverseGeoCodingModel>> reverseGeocode(@Query("lon") final double longitude,
	                                                    @Query("lat") final double latitude,
	                                                    @Query("lang") final String responseLanguageFilter);

	/**
	 * @param query      What to search for.
	 * @param language   The ISO639 2-letter language code to use for the search.
	 * @param resultSize The maximum number of results to return.
	 */
	@GET("api")
	Single<Response<SearchLocationResult>> searchLocation(@Query("q") final String query,
	                                                   @Query("lang") final String language,
	                                                   @Query("limit") final int resultSize);
}
