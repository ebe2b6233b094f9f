/*
 * Declares one POST whose relative URL is only the mapStyle argument, sending the style body and
 * returning the raw response.
 */
package app.remote;

import io.reactivex.Single;
import eu.ixmero.kompass.model.UserMapsLayerStyleBody;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface MapStyleApi {
	@POST("{mapStyle}")
	Single<Response<ResponseBody>> uploadMapStyle(@Path("mapStyle") String mapStyle, @Body UserMapsLayerStyleBody styleData);
}
