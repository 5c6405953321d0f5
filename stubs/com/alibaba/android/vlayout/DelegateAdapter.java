// Stand-in for vlayout (com.alibaba.android:vlayout): Maven Central serves it (1.2.36, 1.2.40, 1.3.0), but only built on the old support library, not on AndroidX that the app uses. A small working version over AndroidX RecyclerView: sections of single, linear and grid rows. Only the members the app calls.
package com.alibaba.android.vlayout;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Chains several adapters, each with its own LayoutHelper, into one RecyclerView adapter. With
 * hasConsistItemType the sections' view types are used as they are (one type means one view across
 * sections); without it each (section adapter, type) pair gets its own global type, which keeps its
 * meaning for this adapter's life, also across clear().
 */
public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final VirtualLayoutManager layoutManager;
    private final boolean hasConsistItemType;
    private final List<Adapter> adapters = new ArrayList<>();
    private final List<AdapterDataObserver> observers = new ArrayList<>();
    private final Map<Adapter, Map<Integer, Integer>> typeOfPair = new IdentityHashMap<>();
    private final Map<Integer, Object[]> pairOfType = new HashMap<>();
    private final Map<Integer, Adapter> ownerOfType = new HashMap<>();
    private final List<LayoutHelper> layoutHelpers = new ArrayList<>();
    private int nextType;

    /** One section of the chain: a normal adapter that also names its layout. */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();

        protected void onBindViewHolderWithOffset(VH holder, int position, int offsetTotal) {
        }
    }

    public DelegateAdapter(VirtualLayoutManager layoutManager) {
        this(layoutManager, true);
    }

    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        this.layoutManager = layoutManager;
        this.hasConsistItemType = hasConsistItemType;
        layoutManager.bind(this);
    }

    public void addAdapter(Adapter adapter) {
        addAdapter(adapters.size(), adapter);
    }

    public void addAdapter(int index, Adapter adapter) {
        if (adapter == null) {
            return;
        }
        index = Math.max(0, Math.min(index, adapters.size()));
        AdapterDataObserver observer = new AdapterDataObserver(adapter);
        adapter.registerAdapterDataObserver(observer);
        adapters.add(index, adapter);
        observers.add(index, observer);
        layoutHelpers.add(index, adapter.onCreateLayoutHelper());
        sectionsChanged();
    }

    public void addAdapters(List<Adapter> list) {
        for (Adapter a : list) {
            addAdapter(a);
        }
    }

    public void setAdapters(List<Adapter> list) {
        clear();
        if (list != null) {
            addAdapters(list);
        }
    }

    public void removeAdapter(Adapter adapter) {
        int index = adapters.indexOf(adapter);
        if (index >= 0) {
            adapter.unregisterAdapterDataObserver(observers.remove(index));
            adapters.remove(index);
            layoutHelpers.remove(index);
            sectionsChanged();
        }
    }

    public void clear() {
        for (int i = 0; i < adapters.size(); i++) {
            adapters.get(i).unregisterAdapterDataObserver(observers.get(i));
        }
        adapters.clear();
        observers.clear();
        layoutHelpers.clear();
        ownerOfType.clear();
        sectionsChanged();
    }

    public int getAdaptersCount() {
        return adapters.size();
    }

    public Adapter getAdapter(int index) {
        return adapters.get(index);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Adapter a : adapters) {
            count += a.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int section = sectionOf(position);
        Adapter adapter = adapters.get(section);
        int subType = adapter.getItemViewType(position - startOf(section));
        if (hasConsistItemType) {
            ownerOfType.put(subType, adapter);
            return subType;
        }
        Map<Integer, Integer> types = typeOfPair.get(adapter);
        if (types == null) {
            typeOfPair.put(adapter, types = new HashMap<>());
        }
        Integer type = types.get(subType);
        if (type == null) {
            type = nextType++;
            types.put(subType, type);
            pairOfType.put(type, new Object[]{adapter, subType});
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (hasConsistItemType) {
            Adapter owner = ownerOfType.get(viewType);
            if (owner == null) {
                throw new IllegalStateException("no section has view type " + viewType);
            }
            return owner.onCreateViewHolder(parent, viewType);
        }
        Object[] pair = pairOfType.get(viewType);
        return ((Adapter) pair[0]).onCreateViewHolder(parent, (Integer) pair[1]);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int section = sectionOf(position);
        Adapter adapter = adapters.get(section);
        int local = position - startOf(section);
        adapter.onBindViewHolder(holder, local);
        adapter.onBindViewHolderWithOffset(holder, local, position);
    }

    @Override
    public long getItemId(int position) {
        int section = sectionOf(position);
        return adapters.get(section).getItemId(position - startOf(section));
    }

    LayoutHelper helperAt(int position) {
        if (position < 0 || position >= getItemCount()) {
            return null;
        }
        return layoutHelpers.get(sectionOf(position));
    }

    int offsetInSection(int position) {
        return position - startOf(sectionOf(position));
    }

    int sectionCount(int position) {
        return adapters.get(sectionOf(position)).getItemCount();
    }

    List<LayoutHelper> helpers() {
        List<LayoutHelper> list = new ArrayList<>();
        for (int i = 0; i < adapters.size(); i++) {
            LayoutHelper h = layoutHelpers.get(i);
            if (h != null) {
                h.setItemCount(adapters.get(i).getItemCount());
                list.add(h);
            }
        }
        return list;
    }

    private int sectionOf(int position) {
        int start = 0;
        for (int i = 0; i < adapters.size(); i++) {
            int n = adapters.get(i).getItemCount();
            if (position < start + n) {
                return i;
            }
            start += n;
        }
        throw new IndexOutOfBoundsException("position " + position + " of " + getItemCount());
    }

    private int startOf(int section) {
        int start = 0;
        for (int i = 0; i < section; i++) {
            start += adapters.get(i).getItemCount();
        }
        return start;
    }

    private void sectionsChanged() {
        layoutManager.refreshSpans();
    }

    /** Passes a section's change on as a change of the whole chain. */
    private final class AdapterDataObserver extends RecyclerView.AdapterDataObserver {
        private final Adapter adapter;

        AdapterDataObserver(Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onChanged() {
            sectionsChanged();
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            int index = adapters.indexOf(adapter);
            if (index >= 0) {
                notifyItemRangeChanged(startOf(index) + positionStart, itemCount);
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            int index = adapters.indexOf(adapter);
            if (index >= 0) {
                notifyItemRangeChanged(startOf(index) + positionStart, itemCount, payload);
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // Insertions, removals and moves inside a section are passed on as a full
            // notifyDataSetChanged in this stub, unlike vlayout, which passes them on as item
            // range events shifted by the section's start position.
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    }
}
