package com.ct108.sdk.common;

import android.util.SparseArray;

/**
 * 按游戏ID记录推荐位ID
 */
public class TcyRecommenderIDWrapper {
    public static final String Default_RecommenderID = "100003";

    /**
     * Created eagerly, so getInstance needs no lock.
     */
    private static TcyRecommenderIDWrapper instance = new TcyRecommenderIDWrapper();
    private SparseArray<String> recommenderIDs = new SparseArray<String>();

    private TcyRecommenderIDWrapper() {
    }

    public static TcyRecommenderIDWrapper getInstance() {
        return instance;
    }

    /**
     * recommenderID为null时清除该游戏的记录
     */
    public synchronized void putRecommenderID(int gameId, String recommenderID) {
        // Removing the entry, instead of storing null, makes the next lookup fall back to the
        // default ID rather than returning null.
        if (recommenderID == null) {
            recommenderIDs.remove(gameId);
        } else {
            recommenderIDs.put(gameId, recommenderID);
        }
    }

    /**
     * 没有记录时返回默认推荐位ID
     */
    public synchronized String getRecommenderIDByGameid(int gameId) {
        // SparseArray is not thread-safe, which is why both accessors are synchronized.
        return recommenderIDs.get(gameId, Default_RecommenderID);
    }
}
