/*
 * Mutable holder for a role's server and role details. DYBGWSDK.setData reads the submit type,
 * server and role fields through the getters and sends them.
 */
package com.dorrivan.integrate.bean;

/**
 * 上报的角色信息
 */
public class SubmitExtraDataParams {
    /**
     * Kept as an int; setData turns it into text with String.valueOf before signing, so 3 is sent
     * as "3".
     */
    private int submitType;
    /**
     * Each string field stays null until it is set. setData puts these values into the signed form
     * as they are, and HttpConnectionUtil sends a null value as empty text.
     */
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String roleVIPLevel;
    private String roleBalance;
    private String society;
    private String rExInfo;

    public int getSubmitType() {
        return submitType;
    }

    public void setSubmitType(int submitType) {
        this.submitType = submitType;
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

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleVIPLevel(String roleVIPLevel) {
        this.roleVIPLevel = roleVIPLevel;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public void setSociety(String society) {
        this.society = society;
    }

    public void setrExInfo(String rExInfo) {
        this.rExInfo = rExInfo;
    }
}
