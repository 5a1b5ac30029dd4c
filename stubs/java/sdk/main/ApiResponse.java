// Stand-in for the host SDK's HTTP response: the converted body.
package sdk.main;

public class ApiResponse<T> {
    private final T body;

    public ApiResponse(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
