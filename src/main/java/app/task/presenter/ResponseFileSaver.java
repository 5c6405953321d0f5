/*
 * Acts as an RxJava map step: it passes each response, with the file given at construction, to
 * TaskSubmitPresenter.attachOriginFileName and then returns the same response unchanged.
 */
package app.task.presenter;

import io.reactivex.functions.Function;

import java.io.File;

import retrofit2.Response;

public final class ResponseFileSaver implements Function<Response, Response> {

    public final File file;

    public ResponseFileSaver(File file) {
        this.file = file;
    }

    @Override
    public final Response apply(Response response) throws Exception {
        TaskSubmitPresenter.attachOriginFileName(file, response);
        return response;
    }
}
