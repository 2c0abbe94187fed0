/*
 * Runs TestApp against StandInServer on port 8025 with InitTest's device files, and watches
 * redirected standard output for the info message and for a line the server sends.
 */
package client;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.glassfish.tyrus.server.Server;
import org.junit.Test;

import stubs.StandInServer;

public class TestAppTest {

	/**
	 * Polls every 50 ms for up to 200 tries, about 10 seconds, then fails with the captured output
	 * as the assertion message.
	 */
	static void waitFor(ByteArrayOutputStream out, String text) throws InterruptedException {
		for (int i = 0; i < 200 && !out.toString().contains(text); i++) {
			Thread.sleep(50);
		}
		assertTrue(out.toString(), out.toString().contains(text));
	}

	@Test
	public void sendsInfoAndPrintsServerMessages() throws Exception {
		InitTest.devices("ifconfig", "lsusb", "snmp", "lpinfo");
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		Server server = StandInServer.start(8025);
		try {
			// Uses a daemon thread, so a main that never returns cannot keep the JVM alive.
			Thread client = new Thread(() -> TestApp.main(new String[] {"ws://localhost:8025/websocket/websocket"}));
			client.setDaemon(true);
			client.start();
			waitFor(out, "{'type':'info','mac':'b8:27:eb:3c:4d:5e',"
					+ "'epDev':'Seiko Epson Corp. TM-T20 Receipt Printer\nEPSON TM-T88V','epLoc':'04b8:0202\n127.0.0.3',"
					+ "'zbDev':'Zebra Technologies GK420d\nZebra Technologies GK420t','zbQue':'Zebra_lab0\nZebra_lab1'}\n");
			StandInServer.send("print job 1");
			waitFor(out, "\nprint job 1\n");
		} finally {
			// Runs even when a wait fails, so the port is freed and standard output is restored.
			server.stop();
			System.setOut(stdout);
		}
	}
}
