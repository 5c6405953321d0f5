/*
 * Maps a Retrofit response by passing it, together with the stored output file, to
 * TaskSubmitPresenter2.attachFileToPhoto, and then returns the same response object downstream.
 */
package app.task.presenter;

import io.reactivex.functions.Function;

import java.io.File;

import retrofit2.Response;

public final class ResponseFileSaver2 implements Function {
    public final File file;

    public ResponseFileSaver2(File outputFile) {
        this.file = outputFile;
    }

    @Override
    public final Object apply(Object value) throws Exception {
        File file = this.file;
        Response response = (Response) value;
        TaskSubmitPresenter2.attachFileToPhoto(file, response);
        return response;
    }
}
