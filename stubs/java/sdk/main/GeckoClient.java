// Stand-in for the Gecko update client, no network: keeps its host and channels and tells its listener
// when a check starts.
package sdk.main;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Keeps its host, channel id and channels but ignores the device, session, key and timeout
 * arguments; checkUpdate makes no request, only logging and calling onCheckServerVersionStart.
 */
public class GeckoClient {
    private static final String TAG = "GeckoClient";
    public final String host;
    private final int channelId;
    public final List<GeckoChannel> channels;
    private final GeckoClientListener listener;

    private GeckoClient(Builder builder) {
        host = builder.host;
        channelId = builder.channelId;
        channels = new ArrayList<>(builder.channels);
        listener = builder.listener;
    }

    public static void debug() {
        Log.d(TAG, "debug mode");
    }

    public static Builder with(Context context, String deviceId, String channel, String version, String sessionId,
                               String accessKey, int channelId) {
        return new Builder(channelId);
    }

    public void addChannel(GeckoChannel channel) {
        channels.add(channel);
    }

    public void checkUpdate(String[] groups) {
        Log.d(TAG, "check " + host + " #" + channelId + " " + channels);
        if (listener != null) {
            listener.onCheckServerVersionStart(channels);
        }
    }

    public static class Builder {
        private final int channelId;
        private final List<GeckoChannel> channels = new ArrayList<>();
        private GeckoClientListener listener;
        private String host;

        private Builder(int channelId) {
            this.channelId = channelId;
        }

        public Builder setListener(GeckoClientListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public Builder setConnectTimeout(long timeout, TimeUnit unit) {
            return this;
        }

        public Builder setReadTimeout(long timeout, TimeUnit unit) {
            return this;
        }

        public Builder addChannel(GeckoChannel channel) {
            channels.add(channel);
            return this;
        }

        public GeckoClient build() {
            return new GeckoClient(this);
        }
    }
}
