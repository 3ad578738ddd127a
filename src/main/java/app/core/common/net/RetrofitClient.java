package app.core.common.net;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitClient {
    /**
     * A system property that, when set, sends the requests for a base URL to this base instead,
     * whole URLs (@Url) included.
     */
    public static final String SERVER_SETTING = "todo.server";
    /** Every Retrofit shares its connections and dispatcher. */
    public static final OkHttpClient httpClient = new OkHttpClient();

    /**
     * Builds a client per call from the shared one, so the interceptor applies to this Retrofit
     * only.
     */
    public static Retrofit getRetrofit(String baseUrl) {
        OkHttpClient.Builder client = httpClient.newBuilder();
        // Read at each call: setting the property affects only the Retrofits built afterwards.
        String target = System.getProperty(SERVER_SETTING);
        if (target != null) {
            client.addInterceptor(chain -> {
                Request request = chain.request();
                String url = request.url().toString();
                // Only the prefix is swapped: base B and target T turn B + "interface/x?a=1" into
                // T + "interface/x?a=1". T must end as B does, with or without a slash.
                if (url.startsWith(baseUrl)) {
                    request = request.newBuilder().url(target + url.substring(baseUrl.length())).build();
                }
                return chain.proceed(request);
            });
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
    }
}
