/*
 * Declares one method per Garsalix screen type; GarsalixActionHelper.onActivityResult picks the
 * method from the request code and passes on the returned JSON string, which is null when the
 * extra is missing.
 */
package com.lanrotra.garsalix;

/**
 * Receives the JSON result of each Garsalix screen.
 */
public interface GarsalixActionCallback {
    void onLoginResultReturned(String resultJsonString);

    void onLogoutResultReturned(String resultJsonString);

    void onBindAccountResultReturned(String resultJsonString);

    void onNewsOfTodayResultReturned(String resultJsonString);

    void onPromoOfTodayResultReturned(String resultJsonString);

    void onReminderResultReturned(String resultJsonString);

    void onReservedResultReturned(String resultJsonString);
}
