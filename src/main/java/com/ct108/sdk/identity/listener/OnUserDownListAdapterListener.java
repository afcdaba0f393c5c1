package com.ct108.sdk.identity.listener;

/**
 * onDeleteitem gives a list position, while onSelected passes raw credentials.
 */
public interface OnUserDownListAdapterListener {
    /**
     * 初始化完成
     */
    public void onCompletedSelect();

    /**
     * 删除一条记录
     * 
     * @param position
     */
    public void onDeleteitem(int position);

    /**
     * 选择了item
     * 
     * @param username
     * @param password
     */
    public void onSelected(String username, String password);
}
