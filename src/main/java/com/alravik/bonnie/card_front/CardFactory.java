package com.alravik.bonnie.card_front;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.alravik.bonnie.models.cards.Card;
import com.alravik.bonnie.models.cards.CardContainer;
import com.alravik.bonnie.models.cards.CardsByIdsBody;
import com.alravik.bonnie.models.cards.MultipleCardContainer;
import com.alravik.bonnie.models.cards.SingleCardContainer;
import com.alravik.bonnie.models.config.sections.CardFrontSectionModel;
import com.alravik.bonnie.models.config.sections.SectionModel;
import com.alravik.bonnie.utils.ApiHeaders;
import com.alravik.bonnie.utils.HttpClientHolder;
import com.alravik.bonnie.utils.UrlBuilder;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.newrelic.agent.android.NewRelic;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Builds card-service requests and turns their responses into CardContainer objects. In this
 * class, network I/O and callback delivery both run on the calling thread. Subclasses move them
 * elsewhere by overriding loadContainer and deliverContainer.
 */
public class CardFactory {
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    UrlBuilder urlProvider;
    Context context;

    public void searchCards(String query, CardCallback<MultipleCardContainer> callback, SectionModel section){
        loadContainer(buildSearchRequest(query), section, MultipleCardContainer.class, callback);
    }

    public void loadSection(CardFrontSectionModel section, CardCallback<MultipleCardContainer> callback,
                            SectionModel model) {
        loadContainer(buildSectionRequest(section, null), model, MultipleCardContainer.class, callback);
    }

    public void loadCard(String cardId, CardCallback<SingleCardContainer> callback, SectionModel sectionModel){
        loadContainer(buildCardRequest(cardId), sectionModel, SingleCardContainer.class, callback);
    }

    public MultipleCardContainer fetchNewsCards() {
        Request request = new Request.Builder()
                .headers(ApiHeaders.getHeaders(context))
                .url(urlProvider.build("/cardservice/androidNews", true))
                .build();
        return fetchContainer(request, MultipleCardContainer.class);
    }

    private static final int MAX_SIZE = 100;

    /**
     * Posts ids in batches of at most MAX_SIZE. A batch whose fetch, parse or validation fails is
     * filled from the same index range of cards, so every batch adds something to the result. A
     * successful batch adds whatever the server returned, with no per-id count check. An empty ids
     * list makes no requests and returns an empty container.
     */
    public MultipleCardContainer fetchCardsByIds(List<Integer> ids, List<Card> cards) {
        // The fallback slices cards with the same indexes as ids, so the two lists must match in
        // size.
        if (ids.size() != cards.size()) {
            throw new IllegalArgumentException("Asset IDs and Cards must be the same size");
        }

        MultipleCardContainer container = new MultipleCardContainer(new ArrayList<Card>());
        // Number of batches, rounded up. For example, 250 ids give ceil(250 / 100.0) = 3 batches:
        // [0,100), [100,200) and [200,250).
        int loopLength = (int) Math.ceil(ids.size() / (double) MAX_SIZE);
        for (int i = 0; i < loopLength; i++) {
            // Clips the last batch to the list size: for 250 ids, i = 2 gives end = min(300, 250)
            // = 250.
            int end = Math.min((i+1)*MAX_SIZE, ids.size());
            List<Integer> idList = ids.subList(i*MAX_SIZE,  end);
            CardsByIdsBody idContainer = new CardsByIdsBody(idList);
            Request request = new Request.Builder()
                    .headers(ApiHeaders.getHeaders(context))
                    .url(urlProvider.build("/cardservice/cards", true))
                    .post(RequestBody.create(JSON_TYPE, new Gson().toJson(idContainer)))
                    .build();

            MultipleCardContainer result = fetchContainer(request, MultipleCardContainer.class);

            // fetchContainer returns null for request failures, parse failures and invalid
            // containers alike.
            if(result == null) {
                container.cards.addAll(cards.subList(i*MAX_SIZE, end));
            } else {
                container.cards.addAll(result.cards);
            }
        }
        return container;
    }

    /**
     * Build a section request given a {@link CardFrontSectionModel}
     * @param section a CardFrontSectionModel that describes the section.
     * @param headers Headers to use. If not provided, new headers will be generated from the context.
     * @return The built request.
     */
    public Request buildSectionRequest(CardFrontSectionModel section, Headers headers) {
        if (headers == null) {
            headers = ApiHeaders.getHeaders(context);
        }

        Request.Builder builder = new Request.Builder().headers(headers);

        HttpUrl.Builder urlBuilder = HttpUrl.parse(urlProvider.build("/" + section.endpoint, true)).newBuilder();
        // section.uuid must be non-null.
        urlBuilder.addQueryParameter("sectionUuid", section.uuid.toString());

        RequestBody body = null;
        if(section.data != null) {
            // section.method must be set whenever data is present. For GET, only a JSON object's
            // top-level entries become query parameters, and each value must be readable by
            // getAsString. Non-object GET data is dropped.
            if (!section.method.equalsIgnoreCase("GET")) {
                body = RequestBody.create(JSON_TYPE, section.data.toString());
            } else if (section.data.isJsonObject()) {
                JsonObject jsonData = (JsonObject) section.data;
                for (Map.Entry<String, JsonElement> next : jsonData.entrySet()) {
                    urlBuilder.addQueryParameter(next.getKey(), next.getValue().getAsString());
                }
            }
        }

        builder.url(urlBuilder.build());
        // OkHttp rejects a body on GET and requires one for methods such as POST or PUT. A non-GET
        // section without data therefore throws here.
        builder.method(section.method, body);

        return builder.build();
    }

    /**
     * Build a request for the Search section.
     * @param query the search query to run.
     * @return the built request.
     */
    private Request buildSearchRequest(String query) {
        // Percent-encodes the query so that characters such as '/' or spaces stay inside one path
        // segment.
        String encodedQuery = Uri.encode(query);
        String url = urlProvider.build("/cardservice/search/" + encodedQuery, true);

        Request.Builder builder = new Request.Builder().headers(ApiHeaders.getHeaders(context)).url(url);
        return builder.build();
    }

    /**
     * Build a request for the given card
     * @param cardId The id of the card
     * @return the built request.
     */
    private Request buildCardRequest(String cardId) {
        String url = urlProvider.build("/cardservice/card/"+cardId, true);

        Request.Builder builder = new Request.Builder().headers(ApiHeaders.getHeaders(context)).url(url);
        return builder.build();
    }

    /**
     * Load an existing {@link com.alravik.bonnie.models.cards.CardContainer} from the server.
     * <em>This method performs synchronous network I/O and should be called on a background thread.</em>
     * @param request The request to execute.
     * @param containerClass The type of the container expected.
     * @param <T> a type that implements {@link CardContainer}
     */
    <T extends CardContainer> void loadContainer(Request request, SectionModel model,
                                                 final Class<T> containerClass,
                                                 final CardCallback<T> callback) {
        String responseText = executeRequest(request);
        T container = null;

        // Parse errors are caught so a malformed response becomes a null container, and then
        // onCardsLoadFailed, instead of an exception on the loading thread.
        try {
            container = CardGsonProvider.getGson().fromJson(responseText, containerClass);
        } catch (RuntimeException e) {
            reportParseError(request, responseText, e);
        }

        deliverContainer(request, model, container, responseText, callback);
    }

    /**
     * Load an existing {@link com.alravik.bonnie.models.cards.CardContainer} from the server.
     * <em>This method performs synchronous network I/O and should be called on a background thread.</em>
     * @param request The request to execute.
     * @param containerClass The type of the container expected.
     * @param <T> a type that implements {@link CardContainer}
     * @return The Cards container, or null if none was found.
     */
    private <T extends CardContainer> T fetchContainer(Request request, final Class<T> containerClass) {
        String responseText = executeRequest(request);
        T container = null;

        try {
            container = CardGsonProvider.getGson().fromJson(responseText, containerClass);
        } catch (RuntimeException e) {
            reportParseError(request, responseText, e);
        }

        // Callers cannot tell a parse failure from an invalid container; both yield null.
        if (container == null || !container.isValid()) {
            return null;
        } else {
            return container;
        }
    }

    /**
     * Never throws for I/O or runtime errors. On failure it returns an empty string. The HTTP
     * status is not checked, so an error response body goes to the parser as-is.
     */
    private String executeRequest(Request request) {
        String responseText = "";
        try {
            Response response = HttpClientHolder.client.newCall(request).execute();
            responseText = response.body().string();
        } catch (IOException | RuntimeException e) {
            reportParseError(request, responseText, e);
        }

        return responseText;
    }

    /**
     * Publish a result to the callback. This will perform initialization and deliver the container,
     * or deliver nothing if the container is invalid. This method runs on the networking thread.
     * Subclasses that need to deliver the results on a different thread should override this method.
     * @param container the container to deliver
     */
    @SuppressWarnings("WeakerAccess")
    <T extends CardContainer> void deliverContainer(Request request, SectionModel model, T container, String responseText, CardCallback<T> callback) {
        // Exactly one of onCardsLoadFailed or onCardsLoaded is called per delivery.
        if(container == null || !container.isValid()) {
            callback.onCardsLoadFailed();
        } else {
            // Callers such as CardFrontFragment read classification fields directly, so a default
            // is set before init and before the callback sees the container.
            if (container.classification == null) {
                container.classification = container.getDefaultClassification();
            }

            container.init(model);
            callback.onCardsLoaded(container);
        }
    }

    /**
     * Report a parse error to NewRelic and the Log for debugging.
     * @param request The request that caused the error.
     * @param responseText The response text received.
     * @param exception The exception raised.
     */
    @SuppressWarnings("unchecked")
    private void reportParseError(Request request, String responseText, Exception exception) {
        // The request body object is stored as-is, and the log lines use its toString.
        Map details = new HashMap();
        details.put("Request URL", request.url().toString());
        details.put("Request Method", request.method());
        details.put("Request Headers", request.headers().toMultimap());
        details.put("Request Body", request.body());
        details.put("Response Body", responseText);

        NewRelic.recordHandledException(exception, details);
        Log.e("CardFactory", "Error parsing card container: " + responseText, exception);
        Log.e("CardFactory", "Request: " + request.method() + " " + request.url().toString() + " " + request.body());
    }
}
