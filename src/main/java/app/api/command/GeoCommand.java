package app.api.command;

import java.io.IOException;

import app.api.ApiResponseHandler;
import app.api.GeoApi;

/**
 * Base of the geocoding commands: one blocking request to the URL that the geocoding protocol
 * names.
 */
public abstract class GeoCommand<T> {

    protected final Class<T> responseClass;

    public GeoCommand(Class<T> responseClass) {
        this.responseClass = responseClass;
    }

    public abstract T execute() throws IOException;

    /**
     * Uses the app's Retrofit client, so its headers go to the geocoder too.
     */
    protected GeoApi getApi() {
        return ApiResponseHandler.INSTANCE.create(GeoApi.class);
    }
}
