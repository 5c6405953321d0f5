/*
 * Fills QuickLoginManagerImplUIStyle3's userInfoUpdateProvider during ARouter injection by
 * building the /login/updateUserInfo route, navigating it and casting the result. Passing any
 * other target type makes the cast throw ClassCastException.
 */
package com.obdatix.lib.component_quick_login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdatix.mobile.platform.api.provider.IUserInfoUpdateProvider;

public class QuickLoginManagerImplUIStyle3$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    QuickLoginManagerImplUIStyle3 substitute = (QuickLoginManagerImplUIStyle3)target;
    substitute.userInfoUpdateProvider = (IUserInfoUpdateProvider) ARouter.getInstance().build("/login/updateUserInfo").navigation();
  }
}
