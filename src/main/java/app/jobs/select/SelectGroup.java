package app.jobs.select;

import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A single-choice group of views keyed by id: tapping a view selects it, unselects the others and
 * tells the listener the chosen id.
 */
public class SelectGroup {

    /**
     * Keeps views in the order they were added. Adding an id again replaces its view in the map.
     */
    private final Map<String, View> views = new LinkedHashMap<>();

    private String selectId;

    private OnSelectListener selectListener;

    public void addView(final String id, View view) {
        if (view == null) {
            return;
        }
        views.put(id, view);
        view.setOnClickListener(v -> {
            // Selects before telling the listener, so getSelectId already returns id inside
            // onSelect.
            setSelect(id);
            if (selectListener != null) {
                selectListener.onSelect(id);
            }
        });
    }

    /**
     * Selects the view of this id (no listener call); an unknown or empty id clears the choice.
     */
    public void setSelect(String id) {
        selectId = views.containsKey(id) ? id : null;
        for (Map.Entry<String, View> entry : views.entrySet()) {
            // Ids must be non-null, since equals is called on each key. With selectId null, every
            // view is unselected.
            entry.getValue().setSelected(entry.getKey().equals(selectId));
        }
    }

    /** The chosen id, or null when nothing is chosen. */
    public String getSelectId() {
        return selectId;
    }

    public void setSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface OnSelectListener {
        void onSelect(String id);
    }
}
