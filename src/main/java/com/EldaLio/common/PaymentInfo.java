/*
 * Purchase details the game fills and passes to Lgame.payment. LSDK.payment copies each of the 13
 * fields into the order request under the field's own name, adds appId and a seconds timestamp,
 * and signs the lot; fields left null are dropped from both the signed string and the JSON. Once
 * the order succeeds, the payment goes on with the DamePOrderDao the server returns, not with this
 * object.
 */
package com.EldaLio.common;

/**
 * 支付信息
 */
public class PaymentInfo {
    private String billNo;
    private String productId;
    /**
     * Sent as one string; structured data has to be encoded by the game, and JSON text put here is
     * nested as an escaped string inside the request body.
     */
    private String extraInfo;
    private String serverName;
    private String serverId;
    private String roleName;
    private String roleId;
    private String level;
    private String balance;
    private String currency;
    private String vip;
    private String partyName;
    /**
     * LSDK.payment sends this value, not the userCode LSDK saved at login, so it is omitted unless
     * the game fills it.
     */
    private String userCode;

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
