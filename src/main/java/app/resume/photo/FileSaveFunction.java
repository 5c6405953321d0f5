/*
 * An RxJava mapping step that passes each Retrofit Response, together with the held file, to
 * PhotoUploadPresenter.attachOriginFileName, then returns the same response.
 */
package app.resume.photo;

import io.reactivex.functions.Function;

import java.io.File;

import retrofit2.Response;

/**
 * 保存原始文件名
 */
public final class FileSaveFunction implements Function {

    public final File file;

    public FileSaveFunction(File file) {
        this.file = file;
    }

    @Override
    public final Object apply(Object o) throws Exception {
        Response response = (Response) o;
        app.jobs.presenter.PhotoUploadPresenter.attachOriginFileName(file, response);
        return response;
    }
}
