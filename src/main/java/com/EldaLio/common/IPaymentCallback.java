/*
 * LSDK.paySuccess forwards the order id here once one is set.
 */
package com.EldaLio.common;

/**
 * 支付成功回调，data 为订单号
 */
public interface IPaymentCallback {
    void paySuccess(String data);
}
