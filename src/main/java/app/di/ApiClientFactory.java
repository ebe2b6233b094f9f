/*
 * Builds the networking stack: OkHttp clients whose interceptors add API keys, tokens, language
 * and client headers to requests, Retrofit instances that wrap those clients with converters and
 * an RxJava 2 call adapter, and the service interfaces created from them.
 * AppUtils.isFeatureAvailable() picks between two sets of host resources and, when false, adds a
 * body-level logging interceptor. A TokenAuthenticator is built without an ApiService, installed
 * on a client, and gets its service only once a Retrofit on that client creates one. Interceptors
 * read the user's token when each request runs, not when the client is built.
 */
package app.di;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import eu.ixmero.kompass.R;
import eu.ixmero.kompass.model.LoggedInUser;
import eu.ixmero.kompass.model.WhiteConfigFile;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

import app.data.AppDataDao;
import app.logging.Logger;
import app.remote.ApiService;
import app.remote.CompositeConverterFactory;
import app.remote.GeoCodingApi;
import app.remote.MapStyleApi;
import app.remote.NullSafeConverterFactory;
import app.remote.TokenAuthenticator;
import app.remote.TourApi;
import app.remote.UserAgentInterceptor;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CredentialProvider;
import app.util.RequestHeaderHelper;
import com.bumptech.glide.load.model.LazyHeaders;
import io.reactivex.schedulers.Schedulers;

public class ApiClientFactory {

    private static Response appendAuthQuery(LoggedInUser loggedInUser, String apiKey, Interceptor.Chain it) throws IOException {
        String jwtToken = loggedInUser.getToken();
        Request request = it.request();
        HttpUrl.Builder urlBuilder = request.url().newBuilder();
        urlBuilder.addQueryParameter("key", apiKey);
        if (!TextUtils.isEmpty(jwtToken)) {
            urlBuilder.addQueryParameter("jwt", jwtToken);
        }
        HttpUrl newUrl = urlBuilder.build();
        // The request is rebuilt twice, and the second builder only adds the header. addHeader
        // appends rather than replaces, so a Referer that is already set remains alongside the new
        // one.
        Request newRequest = request.newBuilder().url(newUrl).build()
                .newBuilder().addHeader("Referer", "referrer.example").build();
        return it.proceed(newRequest);
    }

    /**
     * Retrofit consults converter factories in the order they were added, so
     * NullSafeConverterFactory sees each type before the composite factory does. Calls subscribe
     * on the RxJava io scheduler. Retrofit rejects a base URL whose path does not end in a slash.
     */
    public Retrofit buildRetrofit(OkHttpClient oHttpClient, CompositeConverterFactory compositeConverterFactory, String baseUrl) {
        return new Retrofit.Builder()
                .addConverterFactory(new NullSafeConverterFactory())
                .addConverterFactory(compositeConverterFactory)
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .client(oHttpClient)
                .build();
    }

    public TourApi createService(Retrofit retrofit) {
        return retrofit.create(TourApi.class);
    }

    /**
     * Returns tour_host when the feature check is true and tour_staging_host otherwise; getApiHost
     * makes the same choice between the api resources.
     */
    public String getTourHost(Context context) {
        if (AppUtils.isFeatureAvailable()) {
            return context.getString(R.string.tour_host);
        } else return context.getString(R.string.tour_staging_host);
    }

    /**
     * Sets 30-second connect, read and write timeouts. Interceptors run in the order added:
     * addClientHeaders, then userAgentInterceptor, then the logger when the feature check fails,
     * so the log shows the fully decorated request. OkHttp consults tokenAuthenticator when a
     * response demands authentication.
     */
    public OkHttpClient createUserClient(LoggedInUser loggedInUser, Context context, WhiteConfigFile whiteConfig, TokenAuthenticator tokenAuthenticator, UserAgentInterceptor userAgentInterceptor) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS);
        builder.addInterceptor(chain -> addClientHeaders(whiteConfig, context, loggedInUser, chain));
        builder.addInterceptor(userAgentInterceptor);
        builder.authenticator(tokenAuthenticator);
        if (!AppUtils.isFeatureAvailable()) {
            builder.addInterceptor(httpLoggingInterceptor);
        }
        return builder.build();
    }

    /**
     * Same configuration as buildRetrofit, including the trailing-slash rule for host.
     */
    public Retrofit buildHttpsRetrofit(OkHttpClient oHttpClient, CompositeConverterFactory converterFactory, String host) {
        return new Retrofit.Builder()
                .addConverterFactory(new NullSafeConverterFactory())
                .addConverterFactory(converterFactory)
                .baseUrl(host)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .client(oHttpClient)
                .build();
    }

    /**
     * Wraps the given Gson in a converter factory and pairs it with the XML factory;
     * CompositeConverterFactory decides which of the two handles a type.
     */
    public CompositeConverterFactory createConverterFactory(Gson gson, SimpleXmlConverterFactory xmlConverterFactory) {
        GsonConverterFactory gsonCF = GsonConverterFactory.create(gson);
        return new CompositeConverterFactory(gsonCF, xmlConverterFactory);
    }

    /**
     * The config's API key is the constructor argument of the UserAgentInterceptor that the client
     * builders below take as a parameter.
     */
    public UserAgentInterceptor createApiKeyInterceptor(WhiteConfigFile whiteConfig) {
        return new UserAgentInterceptor(whiteConfig.getApiKey());
    }

    public SimpleXmlConverterFactory createXmlConverterFactory() {
        return SimpleXmlConverterFactory.create();
    }

    /**
     * The authenticator exists before this service does, because it is installed on the
     * OkHttpClient behind this Retrofit, so the service is handed to it here; until this runs the
     * authenticator holds no ApiService.
     */
    public ApiService createAndRegisterService(Retrofit retrofit, TokenAuthenticator tokenAuthenticator) {
        ApiService service = retrofit.create(ApiService.class);
        tokenAuthenticator.setApiService(service);
        return service;
    }

    public String getApiHost(Context context) {
        if (AppUtils.isFeatureAvailable()) {
            return context.getString(R.string.api_host);
        } else return context.getString(R.string.api_staging_host);
    }

    /**
     * Asks CredentialProvider only when the feature check fails, and returns an empty string
     * otherwise.
     */
    public String getBasicAuthCredentials() {
        if (AppUtils.isFeatureAvailable()) {
            return "";
        }else return CredentialProvider.getCredential("BASIC_AUTH_USER", "BASIC_AUTH_PASSWORD");
    }

    /**
     * The credentials string is placed after the Basic prefix exactly as given; no encoding
     * happens here.
     */
    public LazyHeaders createBasicAuthHeaders(String credentials) {
        return new LazyHeaders.Builder()
                .addHeader("Authorization", "Basic " + credentials)
                .build();
    }

    /**
     * Lenient mode lets Gson accept JSON that strict parsing rejects, such as unquoted names.
     */
    public Gson createLenientGson() {
        return new GsonBuilder().setLenient().create();
    }

    /**
     * Uses OkHttp's default timeouts, with no authenticator and no logging; appendAuthQuery runs
     * before userAgentInterceptor. Below Android 7.0 (API 24) the socket factory and trust manager
     * from TlsConfigFactory replace the platform defaults.
     */
    public OkHttpClient createTlsClient(LoggedInUser loggedInUser, String apiKey, UserAgentInterceptor userAgentInterceptor, Context context) {
        OkHttpClient.Builder newBuilder = new OkHttpClient.Builder()
                .addInterceptor(chain -> appendAuthQuery(loggedInUser, apiKey, chain))
                .addInterceptor(userAgentInterceptor);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            TlsConfig tlsConfig = TlsConfigFactory.create(context);
            newBuilder.sslSocketFactory(tlsConfig.socketFactory(), tlsConfig.trustManager());
        }
        return newBuilder.build();
    }

    /**
     * Reads a string resource by its numeric id rather than through an R constant.
     */
    public String getConfiguredString(Context context) {
        return context.getString(2131952200);
    }

    /**
     * The API key comes from the config; the ApiService arrives later, through
     * createAndRegisterService.
     */
    public TokenAuthenticator createUserSession(LoggedInUser loggedInUser, AppDataDao dataDao, String apiHost, String credentials, WhiteConfigFile whiteConfig, Context context) {
        return new TokenAuthenticator(loggedInUser, dataDao, apiHost, credentials, whiteConfig.getApiKey(), context);
    }

    /**
     * Same timeouts and interceptor order as createUserClient, but the first interceptor is
     * addAuthInterceptor, which changes only requests bound for apiHost.
     */
    public OkHttpClient createSessionClient(LoggedInUser loggedInUser, TokenAuthenticator tokenAuthenticator, String apiHost, String credentials, WhiteConfigFile whiteConfig, Context context, UserAgentInterceptor userAgentInterceptor) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> addAuthInterceptor(loggedInUser, context, whiteConfig, apiHost, credentials, chain));
        builder.addInterceptor(userAgentInterceptor);
        builder.authenticator(tokenAuthenticator);
        if (!AppUtils.isFeatureAvailable()) {
            builder.addInterceptor(loggingInterceptor);
        }
        return builder.build();
    }

    /**
     * The extended URL, with key from a string resource and apiKey from the config, is built for
     * every request but used only after the host check below. The log line records only whether a
     * token exists, not its value.
     */
    private static Response addAuthInterceptor(LoggedInUser loggedInUser, Context context, WhiteConfigFile whiteConfig, String apiHost, String basicCredentials, Interceptor.Chain chain) throws IOException {
        String token = loggedInUser.getToken();
        Request request = chain.request();
        HttpUrl urlC = request.url();
        HttpUrl url = urlC.newBuilder()
                .addQueryParameter("key", context.getString(2131952637))
                .addQueryParameter("apiKey", whiteConfig.getApiKey())
                .build();
        Logger.log("jwtToken: " + (TextUtils.isEmpty(token) ? "absent" : "present"));

        // Only requests to the configured host get the extended URL and the auth headers
        if (RequestHeaderHelper.isMatchingHost(apiHost, urlC.toString())) {
            Request.Builder requestBuilder = request.newBuilder().url(url);
            RequestHeaderHelper.addAuthHeaders(requestBuilder, token, basicCredentials, whiteConfig.getApiKey(), context.getPackageName(), context.getString(2131952130));
            // The same token goes to both helpers, and each helper decides what it writes when the
            // token is null or empty.
            RequestHeaderHelper.addBearerHeader(requestBuilder, token);
            requestBuilder.method(request.method(), request.body());
            Request newRequest = requestBuilder.build();
            return chain.proceed(newRequest);
        }
        // Requests to other hosts go on with their URL and headers unchanged.
        return chain.proceed(request);
    }

    public GeoCodingApi createPhotonService(Retrofit retrofit) {
        return retrofit.create(GeoCodingApi.class);
    }

    public String getPhotonHost(Context context) {
        return context.getString(R.string.photon_host);
    }

    /**
     * Adds no query parameters. addApiKeyHeader only sets a header, and then userAgentInterceptor
     * and the authenticator apply as in createUserClient.
     */
    public OkHttpClient createApiClient(Context context, TokenAuthenticator tokenAuthenticator, UserAgentInterceptor userAgentInterceptor) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> addApiKeyHeader(context, chain))
                .addInterceptor(userAgentInterceptor)
                .authenticator(tokenAuthenticator);
        if (!AppUtils.isFeatureAvailable()) {
            builder.addInterceptor(loggingInterceptor);
        }

        return builder.build();
    }

    /**
     * The URL is rebuilt without any change, so the only effect is the added API key header, whose
     * value is the same string resource that other interceptors send as key.
     */
    private static Response addApiKeyHeader(Context context, Interceptor.Chain chain) throws IOException {
        HttpUrl.Builder urlBuilder;
        Request request = chain.request();
        urlBuilder = request.url().newBuilder();
        HttpUrl newUrl = urlBuilder.build();
        Request newRequest = request.newBuilder().url(newUrl)
                .addHeader("X-Kompass-ApiKey", context.getString(2131952637))
                .build();
        return chain.proceed(newRequest);
    }

    /**
     * Applies to every request the client sends, whatever its host. For example, /tours becomes
     * /tours?apiKey=A&key=K&language=L and gains the package, certificate-string and Authorization
     * headers, the last built by AppConstants.bearerToken from the current token.
     */
    private static Response addClientHeaders(WhiteConfigFile whiteConfig, Context context, LoggedInUser loggedInUser, Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl.Builder builder = request.url().newBuilder();
            builder.addQueryParameter("apiKey", whiteConfig.getApiKey())
                .addQueryParameter("key", context.getString(2131952637))
                .addQueryParameter("language", AppUtils.getDeviceLanguage());

        HttpUrl url = builder.build();
        Request newRequest = request.newBuilder().url(url)
                .addHeader("x-android-package", context.getPackageName())
                .addHeader("x-android-cert", context.getString(2131952130))
                .addHeader("Authorization", AppConstants.bearerToken(loggedInUser.getToken()))
                .build();
        return chain.proceed(newRequest);
    }

    /**
     * Same converters, call adapter and client setup as buildRetrofit.
     */
    public Retrofit buildHttpsRetrofitWithAdapter(OkHttpClient oHttpClient, CompositeConverterFactory compositeConverterFactory, String host) {
        return new Retrofit.Builder()
                .addConverterFactory(new NullSafeConverterFactory())
                .addConverterFactory(compositeConverterFactory)
                .baseUrl(host)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .client(oHttpClient)
                .build();
    }

    /**
     * Differs from the other builders only in leaving out NullSafeConverterFactory, so the
     * composite factory is the first converter Retrofit consults.
     */
    public Retrofit buildHttpsRetrofitWithConverter(OkHttpClient oHttpClient, CompositeConverterFactory compositeConverterFactory, String host) {
        return new Retrofit.Builder()
                .addConverterFactory(compositeConverterFactory)
                .baseUrl(host)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .client(oHttpClient)
                .build();
    }

    public MapStyleApi createMapService(Retrofit retrofit) {
        return retrofit.create(MapStyleApi.class);
    }

    public String getMapConfigUrl(Context context) {
        return context.getString(R.string.map_config_url);
    }

    /**
     * Rebuilds the URL and request without changing them and forwards the result.
     */
    private static Response passThrough(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl.Builder urlBuilder = request.url().newBuilder();
        HttpUrl newUrl = urlBuilder.build();
        Request newRequest = request.newBuilder().url(newUrl).build();
        return chain.proceed(newRequest);
    }

    /**
     * Same timeouts as the other clients, but with no authenticator and no auth parameters;
     * logging is added under the same feature check.
     */
    public OkHttpClient createLoggedClient(UserAgentInterceptor userAgentInterceptor, Context context) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> passThrough(chain))
                .addInterceptor(userAgentInterceptor);
        if (!AppUtils.isFeatureAvailable()) {
            builder.addInterceptor(httpLoggingInterceptor);
        }
        return builder.build();
    }
}
