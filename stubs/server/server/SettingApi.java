// Replacement for the shop's API server (not available): settings, addresses, feedback, terms, loans and insurance.
package server;

class SettingApi {
    static void register(ShopServer s) {
    }
}
