/*
 * Holds the register type and game abbreviation for a registration that arrives from elsewhere;
 * both are set and read through accessors.
 */
package com.uc108.mobile.api.hall.bean;

public class RegisterConfig {
    /**
     * 注册跳转过来的类型
     */
    private int registerType;
    /**
     * 注册跳转过来的游戏缩写
     */
    private String gameAbbreviation;

    /**
     * Returns 0 if the type was never set, since it is a primitive int.
     */
    public int getRegisterType() {
        return registerType;
    }

    public void setRegisterType(int registerType) {
        this.registerType = registerType;
    }

    /**
     * A null abbreviation is returned as "", so callers never receive null from this getter.
     */
    public String getGameAbbreviation() {
        return gameAbbreviation == null ? "" : gameAbbreviation;
    }

    public void setGameAbbreviation(String gameAbbreviation) {
        this.gameAbbreviation = gameAbbreviation;
    }
}
