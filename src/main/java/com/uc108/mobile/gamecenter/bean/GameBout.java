/*
 * Holds one game bout as Gson maps it from JSON: the bout index, the UserScore entries for that
 * bout and an IsSum flag. Unlike most beans beside it, it is not Serializable.
 */
package com.uc108.mobile.gamecenter.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 单个位置游戏回合
 *
 */
public class GameBout {

    @SerializedName(value="GameBoutIndex")
    private int gameBoutIndex;
    @SerializedName(value="ScoreList")
    private List<UserScore> scoreList;
    /**
     * IsSum comes as an int, not a boolean, and nothing here gives its values a meaning.
     */
    @SerializedName(value="IsSum")
    private int isSum;
    
    public int getGameBoutIndex() {
        return gameBoutIndex;
    }
    public List<UserScore> getScoreList() {
        return scoreList;
    }
    
    public int getIsSum() {
        return isSum;
    }
    
    public void setScoreList(List<UserScore> scoreList) {
        this.scoreList = scoreList;
    }
    public void setIsSum(int isSum) {
        this.isSum = isSum;
    }
	public void setGameBoutIndex(int gameBoutIndex) {
		this.gameBoutIndex = gameBoutIndex;
	}
    
}
