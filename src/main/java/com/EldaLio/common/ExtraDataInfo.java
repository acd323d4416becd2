/*
 * Role details the game fills for a report; LSDK.setExtData copies each of its 13 fields into a
 * signed request under the field's own name, scene_Id included. Every value is a String, so
 * numbers such as level or power travel as text, and a field left null is left out of both the
 * signature and the request body.
 */
package com.EldaLio.common;

/**
 * 角色信息，scene_Id 为上报场景（enterServer、createRole、levelUp 等）
 */
public class ExtraDataInfo {
    /**
     * Besides being sent, this value is what LSDK.setExtData logs when the server accepts a
     * report.
     */
    private String scene_Id;
    private String processId;
    private String roleId;
    private String roleTime;
    private String roleName;
    private String level;
    private String serverId;
    private String serverName;
    private String balance;
    private String vip;
    private String currency;
    private String power;
    /**
     * LSDK.setExtData sends this value, not the userCode LSDK saved at login, so it is omitted
     * unless the game fills it.
     */
    private String userCode;

    public String getScene_Id() {
        return scene_Id;
    }

    public void setScene_Id(String scene_Id) {
        this.scene_Id = scene_Id;
    }

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleTime() {
        return roleTime;
    }

    public void setRoleTime(String roleTime) {
        this.roleTime = roleTime;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
