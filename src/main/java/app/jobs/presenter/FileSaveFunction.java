/*
 * Passes a photo upload response through unchanged after handing it and the stored file to
 * PhotoUploadPresenter.attachOriginFileName, so the step can sit inside an RxJava map.
 */
package app.jobs.presenter;

import com.obdatix.customer.task.entity.PhotoBean;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.functions.Function;

import java.io.File;

import retrofit2.Response;

public final class FileSaveFunction implements Function<Response<BaseResponse<PhotoBean>>, Response<BaseResponse<PhotoBean>>> {
    public final File file;

    public FileSaveFunction(File file) {
        this.file = file;
    }

    @Override
    public final Response<BaseResponse<PhotoBean>> apply(Response<BaseResponse<PhotoBean>> response) throws Exception {
        PhotoUploadPresenter.attachOriginFileName(file, response);
        return response;
    }
}
