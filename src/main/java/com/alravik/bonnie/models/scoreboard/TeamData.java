package com.alravik.bonnie.models.scoreboard;

import java.io.Serializable;

/**
 * One team of a game on the scoreboard, as the scoreboard socket sends it.
 */
public class TeamData implements Serializable {
    public String name;
    public int score;

    @Override
    public String toString() {
        return "TeamData{" +
                "name='" + name + '\'' +
                ", score=" + score +
                '}';
    }
}
