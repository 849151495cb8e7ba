/*
 * Abstract client request over CacheResult that, when constructed, creates an ApiResultCallback
 * bound to itself and stores it as its result helper.
 */
package unnamed;

public abstract class BaseRequestHandler extends ClientRequest<CacheResult>
{
    public ResultCallback requestHelper;

    public BaseRequestHandler(final BaseException baseException)
    {
        super(baseException);
        this.requestHelper = new ApiResultCallback(this);
    }
}
