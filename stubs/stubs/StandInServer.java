// Stand-in for the websocket server: serves ws://localhost:PORT/websocket/websocket, prints each
// message it receives and sends each line typed on its standard input to every client.
package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.websocket.OnClose;
import javax.websocket.OnMessage;
import javax.websocket.OnOpen;
import javax.websocket.Session;
import javax.websocket.server.ServerEndpoint;

import org.glassfish.tyrus.server.Server;

@ServerEndpoint("/websocket")
public class StandInServer {

	private static final Set<Session> sessions = new CopyOnWriteArraySet<>();

	@OnOpen
	public void onOpen(Session session) {
		sessions.add(session);
	}

	@OnClose
	public void onClose(Session session) {
		sessions.remove(session);
	}

	@OnMessage
	public void onMessage(String message) {
		System.out.println(message);
	}

	public static Server start(int port) throws Exception {
		Server server = new Server("localhost", port, "/websocket", null, StandInServer.class);
		server.start();
		return server;
	}

	public static void send(String line) throws IOException {
		for (Session session : sessions) {
			session.getBasicRemote().sendText(line);
		}
	}

	public static void main(String[] args) throws Exception {
		start(8080);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			send(line);
		}
	}
}
