/*
 * Registers HttpSubscriber as the single global handler, under requestHttpInfo, and adds no normal
 * handlers.
 */
package bridge.plugin;

import app.http.request.HttpSubscriber;
import bridge.core.BridgeLoader;
import bridge.handler.HandlerInfo;

import java.util.Map;

public class RequestBridgeLoader implements BridgeLoader {
    @Override
    public void loadGlobalInto(Map<String, HandlerInfo> map) {
        map.put("requestHttpInfo",HandlerInfo.build(HttpSubscriber.class));
    }

    /**
     * Left empty, so this loader contributes nothing to the normal registry.
     */
    @Override
    public void loadNormalInto(Map<String, HandlerInfo> map) {

    }
}
