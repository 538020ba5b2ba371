package com.alravik.bonnie.config;

import android.content.Context;
import android.preference.PreferenceManager;

import com.alravik.bonnie.models.config.Gup;
import com.alravik.bonnie.models.config.banners.BannerModel;
import com.alravik.bonnie.models.config.sections.SectionModel;
import com.alravik.bonnie.resources.StringResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The app's settings, read from assets/config.json: the sections, the banners, the sign-in
 * settings, the feature switches and the card service's base URL.
 */
public class ConfigProvider implements StringResolver {
    /**
     * Preference that overrides the settings' base URL of the card and newsletter services.
     */
    public static final String API_BASE_URL = "api_base_url";

    /**
     * The application context. Static, so that the settings' Gson leaves it alone.
     */
    private static Context context;

    String apiBaseUrl;
    String monetizationType;
    Gup gup;
    Map<String, Boolean> features = Collections.emptyMap();
    List<SectionModel> sections = new ArrayList<>();
    List<BannerModel> banners = new ArrayList<>();

    void init(Context applicationContext) {
        context = applicationContext;
        sections.removeAll(Collections.singleton((SectionModel) null));
        banners.removeAll(Collections.singleton((BannerModel) null));
        for (SectionModel section : sections) {
            section.postProcess();
            for (SectionModel subsection : section.subsections) {
                subsection.parentSection = section;
            }
        }
    }

    public String getApiBaseUrl() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(API_BASE_URL, apiBaseUrl);
    }

    @Override
    public String getString(int resId) {
        return context.getString(resId);
    }

    public String getMonetizationType() {
        return monetizationType;
    }

    public Gup getGup() {
        return gup;
    }

    public boolean isFeatureEnabled(String name) {
        return Boolean.TRUE.equals(features.get(name));
    }

    public List<SectionModel> getSections() {
        return sections;
    }

    public List<BannerModel> getBanners() {
        return banners;
    }
}
