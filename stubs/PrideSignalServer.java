// Stand-in for the signal service that PrideSignal asks for the start-up route: a tiny local HTTP
// server that answers every GET with the route it was started with. Not the real service.
// Run: java stubs/PrideSignalServer.java CLEARING 8089   (route MENU or CLEARING, then the port)

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class PrideSignalServer {
    public static void main(String[] args) throws Exception {
        String route = args.length > 0 ? args[0] : "MENU";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            byte[] body = route.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("PrideSignalServer answering " + route + " on http://127.0.0.1:" + port + "/");
    }
}
