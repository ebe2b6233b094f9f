// Stand-in for the app's REST backend (a replacement server, see BackendServer): a failed call.
// The router answers it with the status and the JSON body {"message": "..."}.
package backend;

final class HttpError extends RuntimeException {

    final int status;

    HttpError(int status, String message) {
        super(message);
        this.status = status;
    }
}
