/*
 * Receives hook calls from fragment lifecycle events and from widget callbacks. Fragment
 * visibility events all go through recordFragmentView or removeFragmentView, which keep a static
 * map describing the fragments that are currently visible. Item, child and group clicks on adapter
 * and expandable list views are reduced to the clicked View and passed to onClick, which forwards
 * it to AutoTrackHelper.instance.clickByAsm. Every field is static, so all callers share one map
 * and one set of settings.
 */
package analytics.click;

import android.content.DialogInterface;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import app.base.common.track.auto.AutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 埋点hook入口，记录可见Fragment的视图信息并转发点击事件
 */
public class EventTracker {
    public static final String TAG = "b";
    public static boolean trackingEnabled = false;
    public static long clickIntervalMs = 1000L;
    public static List<String> excludedItems = new ArrayList<>();
    public static List<String> fragmentPaths = new ArrayList<>();
    /**
     * Keyed by the fragment object's hashCode. Each value pairs the root view's hashCode with the
     * fragment class's simple name, so two objects with equal hash codes share one entry.
     */
    public static HashMap<Integer, Pair<Integer, String>> fragmentViewInfo = new HashMap<>();
    public static String lastClickPath = "";

    /**
     * An entry is stored only when getView() returns a view. A fragment without a view leaves the
     * map unchanged and does not remove an older entry. Recording the same fragment again replaces
     * its pair.
     */
    public static void recordFragmentView(Object fragmentObject) {
        View view = null;
        if (fragmentObject instanceof Fragment) {
            view = ((Fragment) fragmentObject).getView();
        } else if (fragmentObject instanceof Fragment) {
            view = ((Fragment) fragmentObject).getView();
        }
        if (view != null) {
            int viewHashcode = view.hashCode();
            fragmentViewInfo.put(fragmentObject.hashCode(), new Pair<>(viewHashcode, fragmentObject.getClass().getSimpleName()));
        }
    }

    /**
     * A null argument is ignored, and removing a fragment that was never recorded does nothing.
     */
    public static void removeFragmentView(Object fragmentObject) {
        if (fragmentObject != null) {
            fragmentViewInfo.remove(fragmentObject.hashCode());
        }
    }

    /**
     * Both checks return true unconditionally, so no fragment is filtered out here.
     */
    public static boolean canTrackSupportFragment(Fragment fragment) {
        return true;
    }

    public static boolean canTrackFragment(android.app.Fragment fragment) {
        return true;
    }

    /**
     * Only the clicked view is passed on; position and id are dropped, and the same holds for the
     * selection, child-click and group-click hooks below.
     */
    public static void onItemClick(Object object, AdapterView<?> adapterView, View view, int position, long id) {
        onClick(view);
    }

    public static void onItemSelected(Object object, AdapterView<?> adapterView, View view, int position, long id) {
        onClick(view);
    }

    public static void onCheckedChanged(Object object, RadioGroup radioGroup, int checkId) {

    }

    public static void onCheckedChanged(Object object, CompoundButton compoundButton, boolean isChecked) {

    }

    public static void onRatingChanged(Object object, RatingBar ratingBar, float rating, boolean fromUser) {

    }

    public static void onStopTrackingTouch(Object object, SeekBar seekBar) {

    }

    public static void onChildClick(Object object, ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        onClick(view);
    }

    public static void onClick(Object object, DialogInterface dialogInterface, int which) {

    }

    public static void onGroupClick(Object object, ExpandableListView expandableListView, View view, int groupPosition, long id) {
        onClick(view);
    }

    public static void onClick(View view) {
        AutoTrackHelper.instance.clickByAsm(view);
    }

    /**
     * Becoming visible records the fragment and becoming invisible removes it.
     */
    public static void setFragmentUserVisibleHint(Object object, boolean isVisibleToUser) {
        if (isVisibleToUser) {
            recordFragmentView(object);
        } else {
            removeFragmentView(object);
        }
    }

    /**
     * The flag is inverted: hidden=true removes the entry, and hidden=false records it.
     */
    public static void onFragmentHiddenChanged(Object object, boolean hidden) {
        setFragmentUserVisibleHint(object, !hidden);
    }

    /**
     * Together with onFragmentResume, this keeps an entry only between resume and pause.
     */
    public static void onFragmentPause(Object object) {
        removeFragmentView(object);
    }

    public static void onFragmentResume(Object object) {
        recordFragmentView(object);
    }
}
