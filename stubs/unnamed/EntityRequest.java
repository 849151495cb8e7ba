// Stand-in for Apache HttpCore's HttpEntityEnclosingRequest (renamed, parameter of sendRequestEntity).
package unnamed;

public interface EntityRequest extends EntityEnclosingRequest {
}
