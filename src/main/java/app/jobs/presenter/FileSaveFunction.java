package app.jobs.presenter;

import io.reactivex.functions.Function;

import java.io.File;

import retrofit2.Response;

/**
 * Passes each response through unchanged after attaching the original file name for this file.
 */
public final class FileSaveFunction implements Function<Response, Response> {
    public final File file;

    public FileSaveFunction(File file) {
        this.file = file;
    }

    @Override
    public final Response apply(Response response) throws Exception {
        PhotoUploadPresenter.attachOriginFileName(file, response);
        return response;
    }
}
