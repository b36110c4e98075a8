package app.api.command;

import java.io.IOException;

import app.api.Api;
import app.api.ApiResponseHandler;
import app.api.SettingsApi;
import app.cache.DataCache;
import settings.IdentityPrefs;

/**
 * Base of the API commands: one blocking request to the server, its parsed answer, and the key
 * under which its data is cached. Java, so that Kotlin callers may use both {@code getApi()} and
 * {@code api}, {@code getTimestamp()} and {@code timestamp}.
 */
public abstract class ApiCommand<T> {

    protected final Class<T> responseClass;

    public ApiCommand(Class<T> responseClass) {
        this.responseClass = responseClass;
    }

    /**
     * Blocks the calling thread. Android forbids network calls on the main thread, so run it on a
     * background thread, as MainActivity does.
     */
    public abstract T execute() throws IOException;

    public String getName() {
        return getClass().getSimpleName();
    }

    /**
     * By default the class name, so every instance of one command class shares one cached
     * timestamp.
     */
    protected String getCacheKey() {
        return getName();
    }

    /** The timestamp of the data kept under {@link #getCacheKey()}, 0 when none is kept. */
    protected long getTimestamp() {
        return DataCache.INSTANCE.getTimestamp(getCacheKey());
    }

    /** The chain the app talks to. */
    protected String getCacheScope() {
        return String.valueOf(IdentityPrefs.INSTANCE.getChainId(true));
    }

    /** The country the app talks to. */
    protected String getCacheVariant() {
        return IdentityPrefs.INSTANCE.getCountryCode();
    }

    /**
     * Asks the shared handler each time, so a command run after reset talks to the newly chosen
     * server.
     */
    protected Api getApi() {
        return ApiResponseHandler.INSTANCE.create(Api.class);
    }

    protected SettingsApi getSettingsApi() {
        return ApiResponseHandler.INSTANCE.create(SettingsApi.class);
    }
}
