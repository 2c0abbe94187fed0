/*
 * Opens a websocket session on construction, hands each incoming text message to the one
 * registered handler, and sends text synchronously over the same session.
 */
package client;

import java.io.IOException;
import java.net.URI;

import javax.websocket.ClientEndpoint;
import javax.websocket.ContainerProvider;
import javax.websocket.OnMessage;
import javax.websocket.Session;

@ClientEndpoint
public class WebsocketClientEndpoint {

	private Session userSession;
	private MessageHandler messageHandler;

	public WebsocketClientEndpoint(URI endpointURI) {
		try {
			// Registers this object as the annotated endpoint, so the container calls onMessage; a
			// connection failure surfaces as an unchecked exception.
			userSession = ContainerProvider.getWebSocketContainer().connectToServer(this, endpointURI);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@OnMessage
	public void onMessage(String message) {
		// Messages that arrive before addMessageHandler is called are dropped.
		if (messageHandler != null) {
			messageHandler.handleMessage(message);
		}
	}

	public void addMessageHandler(MessageHandler messageHandler) {
		this.messageHandler = messageHandler;
	}

	public void sendMessage(String message) {
		try {
			userSession.getBasicRemote().sendText(message);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static interface MessageHandler {
		public void handleMessage(String message);
	}
}
