/*
 * Order record that LSDK.payment parses from the server's data with Gson and passes to
 * FuseSDK.payment. It has only getters: Gson fills the private fields by matching JSON keys to
 * field names exactly, so an absent key leaves its field null. amount is a String, so a JSON
 * number such as 6 is held as the text "6".
 */
package com.EldaLio.remote.bean;

/**
 * 融合服务器下单返回的订单
 */
public class DamePOrderDao {
    private String orderId;
    private String serverId;
    private String serverName;
    private String roleId;
    private String level;
    private String roleName;
    private String balance;
    private String vip;
    private String partyName;
    private String amount;
    private String subject;
    private FusePay fusePay;

    public String getOrderId() {
        return orderId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getLevel() {
        return level;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getBalance() {
        return balance;
    }

    public String getVip() {
        return vip;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getAmount() {
        return amount;
    }

    public String getSubject() {
        return subject;
    }

    public FusePay getFusePay() {
        return fusePay;
    }

    /**
     * The product id arrives nested as fusePay.productId, not at the top level.
     */
    public static class FusePay {
        private String productId;

        public String getProductId() {
            return productId;
        }
    }
}
