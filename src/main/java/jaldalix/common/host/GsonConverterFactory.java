/*
 * Holds the Gson for the host's Retrofit, built only through create.
 */
package jaldalix.common.host;

import com.bytedance.retrofit2.Converter;
import com.google.gson.Gson;

/**
 * Gson converter factory of the host's Retrofit.
 */
public class GsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static GsonConverterFactory create(Gson gson) {
        // Null falls back to a default Gson, so gson is never null.
        return new GsonConverterFactory(gson == null ? new Gson() : gson);
    }
}
