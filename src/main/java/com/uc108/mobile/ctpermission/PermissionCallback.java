/*
 * Defines the contract a permission request flow works against. The implementer supplies the
 * request code and the lists of required and optional permissions, then receives one outcome:
 * overall success, or a rationale or failure callback. The rationale and failure callbacks are
 * split between required and optional permissions, and the required rationale case also gets the
 * ungranted subset.
 */
package com.uc108.mobile.ctpermission;

public interface PermissionCallback {
    /**
     * 请求码
     *
     * @return
     */
    public int getPermissionsRequestCode();

    /**
     * 必须权限
     *
     * @return
     */
    public String[] getNecessaryPermissions();

    /**
     * 可选权限
     *
     * @return
     */
    public String[] getUnNecessaryPermissions();

    /**
     * 授权通过
     */
    public void requestPermissionsSuccess();

    /**
     * 系统黑名单，授权失败
     *
     * @param permissions
     */
    public void requestNecessaryPermissionsFail(String[] permissions);

    /**
     * 授权失败
     *
     * @param permissions
     */
    public void requestNecessaryPermissionRationale(String[] permissions,
                                                    String[] unGrantedPermissions);

    /**
     * 未授权，可以忽略的权限
     *
     * @param permissions
     */
    public void requestUnNecessaryPermissionRationale(String[] permissions);

    /**
     * 系统黑名单，可选权限未授权
     *
     * @param permissions
     */
    public void requestUnNecessaryPermissionsFail(String[] permissions);
}
