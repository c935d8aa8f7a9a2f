/*
 * Contract for purchase results: onPayResult receives one of the three result codes plus a
 * message.
 */
package com.mellanex.popstar.PaySdk4399;

public abstract class IPayCallback {
  public static final int OnPaySuccess = 0;
  public static final int OnPayFaild = 1;
  public static final int OnPayCancel = 2;

  /**
   * 游戏在充值返回执行的地方实现该方法
   *
   */
  public abstract void onPayResult(int resultCode, String remark);
}
