package app.jobs.presenter;

import io.reactivex.functions.Function;

import java.io.File;

import m.r;

/**
 * Passes each response through unchanged after attaching the original file name for this file.
 */
public final class FileSaveFunction implements Function<r, r> {
    public final File file;

    public FileSaveFunction(File file) {
        this.file = file;
    }

    @Override
    public final r apply(r response) throws Exception {
        FileUploadPresenter.attachOriginFileName(file, response);
        return response;
    }
}
