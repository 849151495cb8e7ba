// Stand-in for android-async-http's TextHttpResponseHandler (renamed): the answer as text, with status and headers.
package unnamed;

public abstract class TextResponseHandler {
    public abstract void onSuccess(int statusCode, Group[] headers, String responseString);

    public abstract void onFailure(int statusCode, Group[] headers, String responseString, Throwable throwable);
}
