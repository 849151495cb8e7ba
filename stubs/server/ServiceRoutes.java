/* The stand-in server's routes for one group of the app's jobs (see StandInServer). */
package server;

final class ServiceRoutes {

    static void register() {
    }
}
