// Stand-in for org.apache.http.HttpRequest (renamed, parameter of sendRequestHeader).
package unnamed;

public interface OutgoingRequest extends CodedInputStream {
}
