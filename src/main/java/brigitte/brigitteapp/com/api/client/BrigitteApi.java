package brigitte.brigitteapp.com.api.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Entry point to the backend. The Retrofit service is built once, on first use, against the base
 * URL in the "brigitte.api.url" system property (it must end with "/").
 */
public class BrigitteApi {

    private static final String DEFAULT_API_URL = "https://api.pharmacy-app.example/v1/";

    private static BrigitteApiInterface apis;

    /** The API's base URL, ending in "/v1/": the "brigitte.api.url" setting or the default. */
    public static String getBaseUrl() {
        return System.getProperty("brigitte.api.url", DEFAULT_API_URL);
    }

    public static synchronized BrigitteApiInterface getApis() {
        if (apis == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            apis = retrofit.create(BrigitteApiInterface.class);
        }
        return apis;
    }

    /**
     * Reads the server's messages from an error body, {"errors":["..."]} or
     * {"errors":{"full_messages":["..."]}}, joined by new lines. Returns "" (never null) when the
     * body holds none or cannot be parsed. The error body can be read only once.
     */
    public static String getErrorMessages(Response<?> response) {
        List<String> messages = new ArrayList<>();
        try {
            ResponseBody errorBody = response.errorBody();
            if (errorBody == null) return "";
            JsonElement root = new JsonParser().parse(errorBody.string());
            if (!root.isJsonObject()) return "";
            JsonElement errors = root.getAsJsonObject().get("errors");
            if (errors != null && errors.isJsonObject()) {
                errors = ((JsonObject) errors).get("full_messages");
            }
            if (errors != null && errors.isJsonArray()) {
                for (JsonElement error : (JsonArray) errors) {
                    if (error.isJsonPrimitive()) messages.add(error.getAsString());
                }
            } else if (errors != null && errors.isJsonPrimitive()) {
                messages.add(errors.getAsString());
            }
        } catch (Exception e) {
            return "";
        }
        return StringUtils.join(messages, "\n");
    }
}
