// Replacement for the shop's API server (not available): the user's own pages (profile, follows, collections, addresses, feedback).
package server;

class MineApi {
    static void register(ShopServer s) {
    }
}
