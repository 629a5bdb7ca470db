package jaldalix.common.host;

import com.bytedance.retrofit2.Converter;
import com.google.gson.Gson;

/**
 * Gson converter factory of the host's Retrofit.
 */
public class abkn extends Converter.Factory {
    private final Gson gson;

    private abkn(Gson gson) {
        this.gson = gson;
    }

    public static abkn a(Gson gson) {
        return new abkn(gson == null ? new Gson() : gson);
    }
}
