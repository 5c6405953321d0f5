package com.obdatix.common.entity;

import android.content.Context;

import java.io.File;

/**
 * A download's state as a handler message carries it (begin, progress, failure, done).
 */
public class Progress {

    /**
     * The fields are public and not copied, so the sender and the handler share this one object.
     */
    public Context ctx;
    /** The download's name (its notification and file name). */
    public String name;
    /** The download's address. */
    public String key;
    /** Percent done. */
    public int progress;
    /** The file being written. */
    public File file;
}
