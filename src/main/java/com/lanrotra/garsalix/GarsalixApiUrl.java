package com.lanrotra.garsalix;

import android.content.Context;
import android.net.Uri;

import java.util.Locale;

/**
 * Address of a Garsalix screen's page. The service's base address is the string resource
 * "garsalix_api_url" of the app; the screen's name is added as the path, and the game code and
 * service id as query parameters.
 */
public class GarsalixApiUrl {

    /**
     * The lowercased name is the page's path segment, for example news_of_today. The ordinal fixes
     * the request code, so the order matters.
     */
    public enum Type {
        LOGIN, LOGOUT, BIND_ACCOUNT, NEWS_OF_TODAY, PROMO_OF_TODAY, REMINDER, RESERVED
    }

    private final String url;

    private GarsalixApiUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public static class Builder {
        private final Context context;
        /**
         * If unset, gameCode is empty, serviceId is 0 and the type is LOGIN.
         */
        private String gameCode = "";
        private int serviceId = 0;
        private Type type = Type.LOGIN;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder gameCode(String gameCode) {
            this.gameCode = gameCode;
            return this;
        }

        public Builder serviceId(int serviceId) {
            this.serviceId = serviceId;
            return this;
        }

        public Builder type(Type type) {
            this.type = type;
            return this;
        }

        public GarsalixApiUrl build() {
            // The resource is looked up by name at run time. If the app lacks it, the identifier
            // is 0 and getString throws.
            String baseUrl = context.getString(context.getResources()
                    .getIdentifier("garsalix_api_url", "string", context.getPackageName()));
            return new GarsalixApiUrl(Uri.parse(baseUrl).buildUpon()
                    .appendPath(type.name().toLowerCase(Locale.ROOT))
                    .appendQueryParameter("gameCode", gameCode)
                    .appendQueryParameter("serviceId", String.valueOf(serviceId))
                    .build().toString());
        }
    }
}
