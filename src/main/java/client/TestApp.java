/*
 * Runs device discovery, opens a websocket to the URI in the first argument or a default, prints
 * each incoming message and sends one info message with the discovered values. It then spins
 * forever to keep the process alive.
 */
package client;

import java.net.URI;
import java.net.URISyntaxException;

public class TestApp {

	public static void main(String[] args) {
		try {
			Init pi = new Init();
			
			pi.deviceInit();
			
			WebsocketClientEndpoint clientEndPoint = new WebsocketClientEndpoint(new URI(args.length > 0 ? args[0] : "ws://203.0.113.10:8080/websocket/websocket"));
			clientEndPoint.addMessageHandler(new WebsocketClientEndpoint.MessageHandler() {
	            @Override
	            public void handleMessage(String message) {
	                System.out.println(message);
	            }
	        });
			
			// The values go in as they are, so multi-device lists keep their newlines.
			String infoMessage = "{'type':'info','mac':'" + pi.getPiMac() +
					"','epDev':'" + pi.getEpsonPrinterDevices() + "','epLoc':'" + pi.getEpsonPrinterLocation() +
					"','zbDev':'" + pi.getZebraPrinterDevices() + "','zbQue':'" + pi.getZebraPrinterQueue() + "'}";
			
			clientEndPoint.sendMessage(infoMessage); 
			
			while(true){
				
			}
		} catch (URISyntaxException ex) {
            System.err.println("URISyntaxException exception: " + ex.getMessage());
        }
	}

}
