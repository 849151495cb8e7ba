// Stand-in for android-async-http's TextHttpResponseHandler (renamed): the answer as text, with status and headers.
package unnamed;

import org.apache.http.Header;

public abstract class TextResponseHandler {
    public abstract void onSuccess(int statusCode, Header[] headers, String responseString);

    public abstract void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);
}
