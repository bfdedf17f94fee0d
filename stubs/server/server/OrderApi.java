// Replacement for the shop's API server (not available): test drives, price requests, bookings, payment, car orders.
package server;

class OrderApi {
    static void register(ShopServer s) {
    }
}
