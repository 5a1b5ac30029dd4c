// Stand-in for the Gecko update client's channel: a bundle name.
package sdk.main;

public class GeckoChannel {
    private final String channel;

    public GeckoChannel(String channel) {
        this.channel = channel;
    }

    @Override
    public String toString() {
        return channel;
    }
}
