// Stand-in for the Tencent IM SDK (com.tencent.imsdk; imsdk 5.1.62 is on Maven Central but needs its native library and servers): a local, in-memory conversation store. Sent messages are stored and acknowledged, history is read back from the store, and a test can deliver a peer's message with V2TIMMessageManager.deliverFromPeer. Only the members the app calls, plus login.
package com.tencent.imsdk.v2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** An image message: the local file, offered as original, large and thumb images (all the same file here). */
public class V2TIMImageElem {
    public static final int V2TIM_IMAGE_TYPE_ORIGIN = 0;
    public static final int V2TIM_IMAGE_TYPE_THUMB = 1;
    public static final int V2TIM_IMAGE_TYPE_LARGE = 2;

    private final String path;
    private final List<V2TIMImage> images = new ArrayList<>();

    V2TIMImageElem(String path) {
        this.path = path;
        String uuid = path == null ? "" : new File(path).getName();
        images.add(new V2TIMImage(V2TIM_IMAGE_TYPE_ORIGIN, uuid, path));
        images.add(new V2TIMImage(V2TIM_IMAGE_TYPE_LARGE, uuid, path));
        images.add(new V2TIMImage(V2TIM_IMAGE_TYPE_THUMB, uuid, path));
    }

    public String getPath() {
        return path;
    }

    public List<V2TIMImage> getImageList() {
        return images;
    }

    public static class V2TIMImage {
        private final int type;
        private final String uuid;
        private final String url;

        V2TIMImage(int type, String uuid, String url) {
            this.type = type;
            this.uuid = uuid;
            this.url = url;
        }

        public int getType() { return type; }
        public String getUUID() { return uuid; }
        public String getUrl() { return url; }
        /**
         * Always 0 here, while the SDK gives the image's size in pixels.
         */
        public int getWidth() { return 0; }
        public int getHeight() { return 0; }
    }
}
