// Stand-in for the host SDK's service registry: the host registers its services, modules look them up.
package com.bytedance.ttgame.framework.module.spi;

import java.util.HashMap;
import java.util.Map;

public class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();
    private final Map<Class<?>, Object> services = new HashMap<>();

    public static ServiceManager get() {
        return INSTANCE;
    }

    public <T> void registerService(Class<T> type, T service) {
        services.put(type, service);
    }

    public <T> T getService(Class<T> type) {
        return type.cast(services.get(type));
    }
}
