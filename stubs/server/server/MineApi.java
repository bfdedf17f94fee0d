// Replacement for the shop's API server (not available): the user's own pages (profile, posts, follows and fans, collections, messages).
package server;

class MineApi {
    static void register(ShopServer s) {
    }
}
