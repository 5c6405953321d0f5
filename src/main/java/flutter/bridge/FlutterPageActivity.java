package flutter.bridge;

import com.alibaba.android.arouter.facade.annotation.Route;

import io.flutter.embedding.android.FlutterContainerActivity;

/**
 * The app's Flutter page (/main/flutter): the Flutter container showing the Dart page that the
 * caller names under {@link FlutterConstants#FLUTTER_URL_KEY}, with the caller's extras as its
 * arguments.
 */
@Route(path = "/main/flutter")
public class FlutterPageActivity extends FlutterContainerActivity {
}
