// Replacement for the shop's API server (not available): cars, pictures, videos, filters, cities.
package server;

class CarApi {
    static void register(ShopServer s) {
    }
}
