package com.alravik.bonnie.models.config;

import java.io.Serializable;

/**
 * What a scoreboard banner asks the scoreboard socket for: the games of one card front.
 */
public class ScoreboardModel implements Serializable {
    public String frontUuid;
    public int version;

    /**
     * @return true when this model is newer than the one already kept for its front
     */
    public boolean canUpgrade(ScoreboardModel existing) {
        return version > existing.version;
    }

    @Override
    public String toString() {
        return "ScoreboardModel{frontUuid='" + frontUuid + "', version=" + version + "}";
    }
}
