package unnamed;

/* Receives ApiConfig replies on the main thread, tagged with the request id. */
public interface ResponseListener {

    void onResponse(String response, int requestId);

    void onFailure(RequestError error, int requestId);
}
