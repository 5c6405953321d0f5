package lib.config.im.setup;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The IM SDK's settings for this app (log level, file folder).
 */
public class ImConfigFactory {

    public Map<String, Object> getConfigs(Context context) {
        Map<String, Object> configs = new HashMap<>();
        configs.put("logLevel", 3);
        // The SDK files go in a "tim" folder under the app's private files directory.
        configs.put("fileDir", context.getFilesDir().getAbsolutePath() + "/tim");
        return configs;
    }
}
