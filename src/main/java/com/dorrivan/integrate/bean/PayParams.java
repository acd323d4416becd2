/*
 * Mutable bag of order, role and product fields that a game fills before DYBSDK.startPay passes it
 * to Billing.pay. Every field is a String, including money and exchangeRate, so no numeric format
 * is checked here. Only orderId, money and productId have getters; the rest can only be set.
 */
package com.dorrivan.integrate.bean;

/**
 * 支付参数
 */
public class PayParams {
    /**
     * Read back through getOrderId; nothing here checks that it is set or unique.
     */
    private String orderId;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleLevel;
    private String roleName;
    private String exchangeRate;
    private String roleBalance;
    private String roleVIPLevel;
    private String roleParty;
    /**
     * Kept as text and not parsed by this class, so a value like "6.00" passes through unchanged.
     */
    private String money;
    private String coinType;
    private String productId;
    private String productName;
    private String productDesc;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public void setRoleVIPLevel(String roleVIPLevel) {
        this.roleVIPLevel = roleVIPLevel;
    }

    public void setRoleParty(String roleParty) {
        this.roleParty = roleParty;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }
}
