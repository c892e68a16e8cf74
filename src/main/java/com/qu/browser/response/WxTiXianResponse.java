/*
 * Carries the outcome of a withdrawal payout. The success flag and reason are set through the
 * constructor, and four payment detail strings stay null until their setters are called. The
 * accessors use camel-case names, while the fields keep snake_case names.
 */
package com.qu.browser.response;

/*
    微信提现成功返回
 */
public class WxTiXianResponse {

    /*
    result,reason
    nonce_str:随机字符串
partner_trade_no:商户订单号
payment_no:微信订单号
payment_time:微信支付成功时间
*/

    private boolean result;
    private String reason;

    private String payment_time = null; //微信支付成功时间
    private String nonce_str = null; //随机字符串
    private String partner_trade_no = null; //商户订单号
    private String payment_no = null; //微信订单号

    /**
     * There is no no-argument constructor, so every instance starts with an explicit result and
     * reason.
     */
    public WxTiXianResponse(boolean result, String reason) {
        this.result = result;
        this.reason = reason;
    }

    public String getNonceStr() {
        return nonce_str;
    }

    public void setNonceStr(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public String getPartnerTradeNo() {
        return partner_trade_no;
    }

    public void setPartnerTradeNo(String partner_trade_no) {
        this.partner_trade_no = partner_trade_no;
    }

    public String getPaymentNo() {
        return payment_no;
    }

    public void setPaymentNo(String payment_no) {
        this.payment_no = payment_no;
    }

    public String getPaymentTime() {
        return payment_time;
    }

    public void setPaymentTime(String payment_time) {
        this.payment_time = payment_time;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
