// Stand-in for Apache HttpCore's HttpEntityEnclosingRequest (renamed): a request with an entity.
package unnamed;

public interface EntityEnclosingRequest {
    ResponseBody getEntity();
}
