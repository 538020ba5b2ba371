/*
 * Parses the config.json asset once, with a Gson that picks each concrete section, module or
 * banner class from a name key in its JSON object, then runs the provider's init and caches the
 * result. getInstance is synchronized on the class, so concurrent first calls parse the file only
 * once. Later calls return the cached provider without touching the context.
 */
package com.alravik.bonnie.config;

import android.content.Context;

import com.alravik.bonnie.models.config.banners.BannerModel;
import com.alravik.bonnie.models.config.banners.breaking_news.BreakingNewsBanner;
import com.alravik.bonnie.models.config.banners.scoreboard.ScoreboardBanner;
import com.alravik.bonnie.models.config.modules.ModuleBase;
import com.alravik.bonnie.models.config.modules.StaticImageModule;
import com.alravik.bonnie.models.config.modules.UpdateModule;
import com.alravik.bonnie.models.config.sections.CardFrontSectionModel;
import com.alravik.bonnie.models.config.sections.SectionModel;
import com.alravik.bonnie.models.Newsletter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the app's settings once and hands out the one ConfigProvider.
 */
public final class ConfigProviderFactory {
    private static final String CONFIG_ASSET = "config.json";
    /**
     * Set only after init has run, so callers never see sections with null entries or subsections
     * without their parent.
     */
    private static ConfigProvider instance;

    private ConfigProviderFactory() {
    }

    public static synchronized ConfigProvider getInstance(Context context) {
        if (instance == null) {
            // Try-with-resources closes the asset stream whether parsing succeeds or throws.
            try (Reader reader = new InputStreamReader(context.getAssets().open(CONFIG_ASSET), "UTF-8")) {
                ConfigProvider config = createGson().fromJson(reader, ConfigProvider.class);
                config.init(context.getApplicationContext());
                instance = config;
            } catch (IOException e) {
                // The instance stays null, so the next call reads the asset again; Gson's parse
                // errors are unchecked, are not caught here, and also leave it null.
                throw new IllegalStateException("Can't read " + CONFIG_ASSET, e);
            }
        }
        return instance;
    }

    /**
     * The settings' Gson. Transient fields are read too: a card-front section's transient data is
     * part of its settings. Sections are chosen by "sectionType", modules and banners by "type";
     * an unknown one is read as null and dropped.
     */
    static Gson createGson() {
        Map<String, Class<? extends SectionModel>> sections = new HashMap<>();
        sections.put("CardFront", CardFrontSectionModel.class);
        Map<String, Class<? extends ModuleBase>> modules = new HashMap<>();
        modules.put("staticImage", StaticImageModule.class);
        modules.put("update", UpdateModule.class);
        // Newsletter must extend ModuleBase for this entry to compile.
        modules.put("newsletter", Newsletter.class);
        Map<String, Class<? extends BannerModel>> banners = new HashMap<>();
        banners.put("breakingNews", BreakingNewsBanner.class);
        banners.put("scoreboard", ScoreboardBanner.class);
        // Passing only STATIC replaces Gson's default exclusion of static and transient fields,
        // which is how transient fields come to be read.
        return new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.STATIC)
                .registerTypeAdapterFactory(new SubtypeAdapterFactory<>(SectionModel.class, "sectionType", sections))
                .registerTypeAdapterFactory(new SubtypeAdapterFactory<>(ModuleBase.class, "type", modules))
                .registerTypeAdapterFactory(new SubtypeAdapterFactory<>(BannerModel.class, "type", banners))
                .create();
    }

    /**
     * Reads a base type as the subtype that the value of its key names.
     */
    private static class SubtypeAdapterFactory<B> implements TypeAdapterFactory {
        private final Class<B> baseType;
        private final String key;
        private final Map<String, Class<? extends B>> subtypes;

        SubtypeAdapterFactory(Class<B> baseType, String key, Map<String, Class<? extends B>> subtypes) {
            this.baseType = baseType;
            this.key = key;
            this.subtypes = subtypes;
        }

        @Override
        public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
            // Only the exact base class is handled; a request for a subtype, or for a field
            // declared as a subtype, goes to Gson's usual adapters.
            if (type.getRawType() != baseType) {
                return null;
            }
            // Passed to getDelegateAdapter so the lookup starts after this factory and reaches the
            // subtype's reflective adapter.
            final TypeAdapterFactory skipPast = this;
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) {
                    // Writing is unsupported, so toJson on any of these base types throws.
                    throw new UnsupportedOperationException("Settings are only read");
                }

                @Override
                @SuppressWarnings("unchecked")
                public T read(JsonReader in) throws IOException {
                    // The whole value is buffered as a tree, so the key can be read wherever it
                    // sits in the object before the adapter is chosen.
                    JsonElement element = gson.getAdapter(JsonElement.class).read(in);
                    // A JSON null, string or array gives null, which init removes from the
                    // sections and banners lists.
                    if (!element.isJsonObject()) {
                        return null;
                    }
                    JsonElement name = ((JsonObject) element).get(key);
                    // For example, {"type":"update"} read as a ModuleBase picks UpdateModule; a
                    // missing key, an object or array value, or an unmapped name gives null.
                    Class<? extends B> subtype = name == null || !name.isJsonPrimitive() ? null : subtypes.get(name.getAsString());
                    // The subtype's adapter reads the buffered tree, key included, which it
                    // ignores unless the subtype declares a field of that name.
                    return subtype == null ? null : (T) gson.getDelegateAdapter(skipPast, TypeToken.get(subtype)).fromJsonTree(element);
                }
            };
        }
    }
}
