// Replacement for the shop's API server (not available): forums, posts and replies.
package server;

class ForumApi {
    static void register(ShopServer s) {
    }
}
