// Stand-in for the Flutter page container (the screen of the Flutter embedding that shows one Dart page by its route; not served by Maven Central). The caller's extras name the page ("flutterUrl") and its arguments ("paramJson" or single values); without a Dart VM the screen keeps them and shows the page route. The app declares its route on its own subclass.
package io.flutter.embedding.android;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

public class FlutterContainerActivity extends FragmentActivity {
    public static final String EXTRA_FLUTTER_URL = "flutterUrl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView page = new TextView(this);
        page.setGravity(Gravity.CENTER);
        String url = getFlutterUrl();
        page.setText(url == null ? "" : url);
        setContentView(page);
    }

    /** The Dart page's route, e.g. "partJob/apply_result". */
    public String getFlutterUrl() {
        return getIntent().getStringExtra(EXTRA_FLUTTER_URL);
    }

    /** Everything the caller passed for the page ("paramJson" and single values). */
    public Bundle getPageArguments() {
        Bundle extras = getIntent().getExtras();
        return extras == null ? new Bundle() : extras;
    }
}
