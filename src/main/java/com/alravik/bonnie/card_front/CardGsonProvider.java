/*
 * Provides one shared Gson for the card service's JSON. It registers a date adapter that writes
 * and reads UTC timestamps, and a factory that picks the class for values of type Card from their
 * "type" field. The same instance is used elsewhere for the scoreboard socket.
 */
package com.alravik.bonnie.card_front;

import com.alravik.bonnie.models.CardType;
import com.alravik.bonnie.models.cards.Card;
import com.alravik.bonnie.models.cards.GalleryCard;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The Gson of the card service's JSON. A card's "type" chooses its class (GALLERY a GalleryCard,
 * any other a Card), and dates are ISO 8601 in UTC, such as "2026-12-16T10:30:00Z".
 */
public final class CardGsonProvider {
    /**
     * The 'Z' is matched as a literal character, not as a zone. A value with fractional seconds,
     * or with an offset such as +02:00 in place of Z, fails to parse.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Date.class, new DateAdapter())
            .registerTypeAdapterFactory(new CardAdapterFactory())
            .create();

    private CardGsonProvider() {
    }

    public static Gson getGson() {
        return gson;
    }

    /**
     * Serialization and parsing both use the same pattern and UTC, so a written date reads back as
     * the same instant, to the second.
     */
    private static class DateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {
        private SimpleDateFormat format() {
            // A new format is made on each call because SimpleDateFormat is not thread-safe and
            // this Gson is shared. Locale.US keeps the digits ASCII whatever the device locale.
            SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
            // In UTC, a time of 12:30 at UTC+2 is written as 10:30:00Z.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format;
        }

        @Override
        public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(format().format(src));
        }

        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            try {
                return format().parse(json.getAsString());
            } catch (ParseException e) {
                // Wrapping the error lets Gson callers see a JsonParseException instead of a
                // checked ParseException.
                throw new JsonParseException(e);
            }
        }
    }

    /**
     * Reads a Card as the class its type names; writing keeps the type, so a stored card is read
     * back as the same class.
     */
    private static class CardAdapterFactory implements TypeAdapterFactory {
        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
            // Only the exact Card type is handled; returning null makes Gson try its other
            // factories. A field declared as GalleryCard therefore uses the plain GalleryCard
            // adapter.
            if (type.getRawType() != Card.class) {
                return null;
            }
            // getDelegateAdapter skips this factory, so the delegates are Gson's ordinary adapters
            // and never call back into this one.
            final TypeAdapter<Card> cardAdapter = gson.getDelegateAdapter(this, TypeToken.get(Card.class));
            final TypeAdapter<GalleryCard> galleryAdapter = gson.getDelegateAdapter(this, TypeToken.get(GalleryCard.class));
            // The whole value is read into a tree first, so its "type" can be checked before
            // deciding which class to build.
            final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
            return (TypeAdapter<T>) new TypeAdapter<Card>() {
                @Override
                public void write(JsonWriter out, Card card) throws java.io.IOException {
                    // The Card delegate writes only Card's declared fields, so a GalleryCard goes
                    // to its own delegate to keep its extra fields.
                    if (card instanceof GalleryCard) {
                        galleryAdapter.write(out, (GalleryCard) card);
                    } else {
                        cardAdapter.write(out, card);
                    }
                }

                @Override
                public Card read(JsonReader in) throws java.io.IOException {
                    JsonElement element = elementAdapter.read(in);
                    if (element == null || element.isJsonNull()) {
                        return null;
                    }
                    // A value that is not a JSON object, or that has no "type", is read as a plain
                    // Card.
                    JsonElement cardType = element.isJsonObject() ? element.getAsJsonObject().get("type") : null;
                    // The comparison is case-sensitive: "GALLERY" gives a GalleryCard, while
                    // "gallery" gives a Card.
                    boolean gallery = cardType != null && cardType.isJsonPrimitive()
                            && CardType.GALLERY.name().equals(cardType.getAsString());
                    return gallery ? galleryAdapter.fromJsonTree(element) : cardAdapter.fromJsonTree(element);
                }
            };
        }
    }
}
