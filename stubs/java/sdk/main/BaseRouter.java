// Stand-in for the host's route target base: the host sets the target class name and the route intent.
package sdk.main;

import android.content.Intent;

public class BaseRouter {
    private String targetClassName;
    private RouteIntent routeIntent;

    public String getTargetClassName() {
        return targetClassName;
    }

    public void setTargetClassName(String targetClassName) {
        this.targetClassName = targetClassName;
    }

    public RouteIntent getRouteIntent() {
        return routeIntent;
    }

    public void setRouteIntent(RouteIntent routeIntent) {
        this.routeIntent = routeIntent;
    }

    public static class RouteIntent {
        private final Intent intent;

        public RouteIntent(Intent intent) {
            this.intent = intent;
        }

        public Intent getIntent() {
            return intent;
        }
    }
}
