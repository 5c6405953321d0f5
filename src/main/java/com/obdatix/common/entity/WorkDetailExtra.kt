/*
 * Holds two nullable, mutable strings: an icon and a link.
 */
package com.obdatix.common.entity

class WorkDetailExtra(var wechatIcon: String?, var wechatLink : String?)
