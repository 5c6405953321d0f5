/*
 * Sorts IM login error codes into two fixed groups, one meaning retry now and one meaning wait
 * first.
 */
package app.im.util;

public class LoginCodeUtils {

    public static boolean isNeedTryLogin(int errorCode) {
        // 需要重新尝试登录的错误码
        return 6206 == errorCode ||
                70001 == errorCode;
    }

    public static boolean isWaitLogin(int errorCode) {
        // 需要等待后再登录的错误码
        return 7501 == errorCode;
    }
}
