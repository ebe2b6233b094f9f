/*
 * Gives every remote repository the shared API and error resolver as protected final fields, fixed
 * at construction.
 */
package app.remote;

/**
 * Base of the remote repositories: the API and the resolver that turns an error response into a
 * RetrofitException. errorResolver is the same resolver under the name RemoteRepository uses.
 */
public abstract class BaseRepository {

    protected final ApiService apiService;
    protected final ErrorMessageResolver errorMessageResolver;
    protected final ErrorMessageResolver errorResolver;

    /**
     * Protected, so only subclasses build it; they pass both dependencies up once.
     */
    protected BaseRepository(ApiService apiService, ErrorMessageResolver errorMessageResolver) {
        this.apiService = apiService;
        this.errorMessageResolver = errorMessageResolver;
        this.errorResolver = errorMessageResolver;
    }
}
