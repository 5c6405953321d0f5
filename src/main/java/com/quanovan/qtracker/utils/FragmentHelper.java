package com.quanovan.qtracker.utils;

/**
 * The simple class name of the child fragment the user sees now (set by the tracker as fragments
 * resume and pause), reported as an event's fragmentId.
 */
public class FragmentHelper {

    /**
     * volatile, so a read on another thread sees the latest name.
     */
    private static volatile String childFragmentName;

    public static String getChildFragmentName() {
        return childFragmentName;
    }

    public static void setChildFragmentName(String name) {
        childFragmentName = name;
    }

    /**
     * Clears the name when the fragment that set it pauses.
     */
    public static void clearChildFragmentName(String name) {
        // A late pause of an earlier fragment does not wipe a name already set by the next one.
        if (name != null && name.equals(childFragmentName)) {
            childFragmentName = null;
        }
    }
}
