/*
 * Runs environment checks during the privacy-gated async init and records the results in static
 * ExtraCommonParamEntity fields. The checks cover hooking by jar or by stack, a device proxy, root
 * status (returned as a string) and emulator detection. onPrivacyAsyncInit runs SecurityCheck
 * first and then DebugChecker.checkIsDebug.
 */
package app.startup2;

import android.app.Application;

import com.mobile.auth.gatewayauth.utils.security.CheckHook;
import com.mobile.auth.gatewayauth.utils.security.CheckProxy;
import com.mobile.auth.gatewayauth.utils.security.CheckRoot;
import com.mobile.auth.gatewayauth.utils.security.EmulatorDetector;
import com.obdatix.common.http.ExtraCommonParamEntity;

import app.startup3.BaseInitializer;
import app.main.check.DebugChecker;

/**
 * 一些初始化信息
 *
 */
public class SecurityInit extends BaseInitializer {

    /**
     * 安全检测
     */
    public static void SecurityCheck(Application context) {
        //是否是hook
        boolean CheckHookBoolean = CheckHook.isHookByJar() || CheckHook.isHookByStack();
        //是否是代理 true:存在代理
        boolean CheckProxyBoolean = CheckProxy.isDevicedProxy(context);
        //是否有root权限
        String CheckRootBoolean = CheckRoot.isDeviceRooted();
        //是否是虚拟机
        boolean EmulatorDetectorBoolean = EmulatorDetector.isEmulator(context);
        //把安全信息单独存起来
        String message = CheckHookBoolean + "-----" + CheckProxyBoolean + "-----" + CheckRootBoolean + "-----" + EmulatorDetectorBoolean;
        // These static fields are where the results are kept. Each call overwrites all four.
        ExtraCommonParamEntity.isHook = CheckHookBoolean;
        ExtraCommonParamEntity.isProxy = CheckProxyBoolean;
        ExtraCommonParamEntity.isRoot = CheckRootBoolean;
        ExtraCommonParamEntity.isEmulatorDetector = EmulatorDetectorBoolean;
    }

    @Override
    public void onPrivacyAsyncInit(Application context) {
        super.onPrivacyAsyncInit(context);
        //安全检测
        SecurityCheck(context);
        // Runs after the environment checks, on the same async init call.
        DebugChecker.checkIsDebug(context);
    }

    @Override
    public boolean needPermission() {
        return false;
    }

    @Override
    public int process() {
        return 1;
    }

    @Override
    public String tag() {
        return "SecurityInit";
    }
}
