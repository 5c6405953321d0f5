/*
 * Contract for copying a loader's name-to-handler entries into the global and normal registries.
 */
package bridge.core;

import bridge.handler.HandlerInfo;

import java.util.Map;

public interface BridgeLoader {
    void loadGlobalInto(Map<String, HandlerInfo> map);

    void loadNormalInto(Map<String, HandlerInfo> map);
}
