/*
 * Describes a section whose front is a card-front fragment built from this model. It carries the
 * request method, endpoint and pattern, display flags, modules and JSON data. Gson cannot go
 * through Java serialization, so data is transient, and writeObject and readObject store it as
 * length-prefixed UTF-8 JSON after the default fields. postProcess also strips null modules. The
 * section opts into offline mode.
 */
package com.alravik.bonnie.models.config.sections;

import android.support.v4.app.Fragment;

import com.alravik.bonnie.card_front.CardFrontFragmentBuilder;
import com.alravik.bonnie.models.config.modules.ModuleBase;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CardFrontSectionModel extends SectionModel {
    public String method;
    public String endpoint;
    public String pattern;
    public boolean showSource = false;
    public boolean hideTime = false;
    /**
     * Skipped by default serialization and handled by writeObject and readObject. It starts as an
     * empty object, so toString never sees null unless something assigns it.
     */
    public transient JsonElement data = new JsonObject();
    public List<ModuleBase> modules = new ArrayList<>();

    @Override
    public void postProcess() {
        super.postProcess();
        // Removing a singleton null drops every null entry, not just the first one.
        this.modules.removeAll(Collections.singleton((ModuleBase) null));
    }

    @Override
    public Fragment getFrontFragment() {
        return CardFrontFragmentBuilder.newBuilder()
                .setSection(this)
                .build();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // Written after the default fields, and readObject reads it back in the same order.
        // Its length comes first, so JSON of any size fits.
        byte[] json = data.toString().getBytes("UTF-8");
        out.writeInt(json.length);
        out.write(json);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // The length written first sizes the buffer, and readFully blocks until every byte arrives
        // or throws EOFException.
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        String json = new String(bytes, "UTF-8");
        JsonElement jsonElement = new JsonParser().parse(json);
        // Parsing builds a new JSON tree, so the restored data shares nothing with the tree that
        // was written.
        this.data = jsonElement;
    }

    @Override
    public boolean supportsOfflineMode() {
        return true;
    }
}
