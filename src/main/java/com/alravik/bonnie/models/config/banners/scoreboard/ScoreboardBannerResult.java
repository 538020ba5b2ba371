/*
 * Wraps a ScoreboardMessage for one game. setMessage copies the message's frontUuid into
 * actionData and rebuilds the identifier from game id and status, so a status change gives a new
 * identifier. getAction upgrades a plain front action to a persistent one while the game is
 * ongoing. getTag groups results by game id.
 */
package com.alravik.bonnie.models.config.banners.scoreboard;

import com.alravik.bonnie.models.config.banners.BannerAction;
import com.alravik.bonnie.models.config.banners.BannerModel;
import com.alravik.bonnie.models.config.banners.BannerResult;
import com.alravik.bonnie.models.scoreboard.GameStatus;
import com.alravik.bonnie.models.scoreboard.ScoreboardMessage;
import com.google.gson.JsonElement;

public class ScoreboardBannerResult extends BannerResult {
    private ScoreboardMessage message;

    public ScoreboardBannerResult(ScoreboardBanner banner, JsonElement json) {
        super(banner, json);
    }

    @Override
    public BannerAction getAction() {
        BannerAction action = super.getAction();
        // For example, FRONT with status ONGOING gives PERSISTENT_FRONT, while FRONT for any other
        // status, or any other action, is returned unchanged.
        return action == BannerAction.FRONT && this.message.status == GameStatus.ONGOING ?
                BannerAction.PERSISTENT_FRONT : action;
    }

    @Override
    public void setBannerModel(BannerModel model) {
        super.setBannerModel(model);
    }

    public void setMessage(ScoreboardMessage message) {
        this.message = message;
        this.actionData = message.frontUuid;
        updateIdentifier();
    }

    public ScoreboardMessage getMessage() {
        return message;
    }

    public void updateIdentifier() {
        // Joins game id and status with a colon, so the same game gives a different identifier
        // each time its status changes.
        this.identifier = message.gameId + ":" + message.status;
    }

    @Override
    public String getTag() {
        return message.gameId;
    }

    @Override
    public String toString() {
        return "ScoreboardBannerResult{" +
                "message=" + message +
                '}';
    }
}
