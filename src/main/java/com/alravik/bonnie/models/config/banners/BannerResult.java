package com.alravik.bonnie.models.config.banners;

import com.alravik.bonnie.utils.JsonValueReader;
import com.google.gson.JsonElement;

import java.io.Serializable;

/**
 * One thing a banner shows, such as one breaking-news item or one game. With a JSON object the
 * base reads "id" into identifier, "actionData" into actionData and "action" (a BannerAction
 * name) into its action; a result without its own action takes the banner's.
 */
public class BannerResult implements Serializable {
    public String actionData;
    public String identifier;

    private BannerModel bannerModel;
    private BannerAction action;

    public BannerResult(BannerModel model, JsonElement json) {
        this.bannerModel = model;
        if (json != null && json.isJsonObject()) {
            this.identifier = JsonValueReader.readString("id", json);
            this.actionData = JsonValueReader.readString("actionData", json);
            String actionName = JsonValueReader.readString("action", json);
            if (actionName != null) {
                this.action = BannerAction.valueOf(actionName);
            }
        }
    }

    public BannerModel getBannerModel() {
        return bannerModel;
    }

    public void setBannerModel(BannerModel model) {
        this.bannerModel = model;
    }

    /**
     * @return the result's own action, or else the banner's
     */
    public BannerAction getAction() {
        return action != null ? action : bannerModel.action;
    }

    /**
     * Results with the same tag are the same thing at different moments, so a newer one replaces
     * the older.
     */
    public String getTag() {
        return identifier;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BannerResult that = (BannerResult) o;

        if (actionData != null ? !actionData.equals(that.actionData) : that.actionData != null) return false;
        if (identifier != null ? !identifier.equals(that.identifier) : that.identifier != null) return false;
        return action == that.action;
    }

    @Override
    public int hashCode() {
        int result = actionData != null ? actionData.hashCode() : 0;
        result = 31 * result + (identifier != null ? identifier.hashCode() : 0);
        result = 31 * result + (action != null ? action.hashCode() : 0);
        return result;
    }
}
