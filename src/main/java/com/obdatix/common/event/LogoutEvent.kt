package com.obdatix.common.event

import com.obdatix.bus_annotation.FlutterEventName

/**
 * 退出登录事件
 *
 * */
@FlutterEventName("QTSLoginOutNotfication")
class LogoutEvent
