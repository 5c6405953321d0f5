package app.task.presenter;

import io.reactivex.functions.Function;

import java.io.File;

import m.r;

/**
 * A mapping step that adds the file's name to the response by calling attachOriginFileName, then
 * passes the response on unchanged.
 */
public final class ResponseFileSaver implements Function<r, r> {

    public final File file;

    public ResponseFileSaver(File file) {
        this.file = file;
    }

    @Override
    public final r apply(r response) throws Exception {
        TaskSubmitPresenter.attachOriginFileName(file, response);
        return response;
    }
}
