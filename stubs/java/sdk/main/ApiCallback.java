// Stand-in for the host SDK's HTTP callback; called on the main looper.
package sdk.main;

import com.bytedance.retrofit2.Call;

public interface ApiCallback<T> {
    void onResponse(Call<T> call, ApiResponse<T> response);

    void onFailure(Call<T> call, Throwable throwable);
}
