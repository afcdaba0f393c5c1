/*
 * Serializable pair of a game package name and two dialog ids, one for the dialog and one for the
 * sliver banner; the fields are public, so code may set them directly or through the setters.
 */
package com.uc108.mobile.gamelibrary.bean;

import java.io.Serializable;

public class PowerDialogAppBean implements Serializable {
    public String gamePackageName;
    public int gameDialogId;
    public int gameSliverDialogId;

    public void setGamePackageName(String gamePackageName) {
        this.gamePackageName = gamePackageName;
    }

    public void setGameDialogId(int gameDialogId) {
        this.gameDialogId = gameDialogId;
    }

    public void setGameSliverDialogId(int gameSliverDialogId) {
        this.gameSliverDialogId = gameSliverDialogId;
    }

    public String getGamePackageName() {
        return gamePackageName;
    }

    public int getGameDialogId() {
        return gameDialogId;
    }

    public int getGameSliverDialogId() {
        return gameSliverDialogId;
    }
}
