/*
 * Lists the states a game can be in; Gson reads and writes each constant as the lowercase string
 * in its annotation.
 */
package com.alravik.bonnie.models.scoreboard;

import com.google.gson.annotations.SerializedName;

/**
 * The status of a game.
 */
public enum GameStatus {
    @SerializedName("pregame")
    PREGAME,
    @SerializedName("ongoing")
    ONGOING,
    @SerializedName("final")
    FINAL,
    @SerializedName("delayed")
    DELAYED,
    @SerializedName("postponed")
    POSTPONED
}
