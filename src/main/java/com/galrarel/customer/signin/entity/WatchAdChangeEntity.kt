/*
 * Wraps one mutable GoldInfoBean.Video value.
 */
package com.galrarel.customer.signin.entity

class WatchAdChangeEntity(var video: GoldInfoBean.Video)
