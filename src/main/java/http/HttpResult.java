package http;

import com.obdatix.disciplehttp.response.BaseResponse;

/**
 * A reply envelope ({"code","msg","success","data"}) as the pay and sign-in requests name it.
 */
public class HttpResult<T> extends BaseResponse<T> {
}
