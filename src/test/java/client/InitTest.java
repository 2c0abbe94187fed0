/*
 * Tests Init against prepared device files: each test fills the directory named by the PI_DEVICES
 * environment variable from stubs/devices, then checks Init's getters and whether an lpadmin file
 * was written there.
 */
package client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;

public class InitTest {

	/** Empties PI_DEVICES and copies the named files of stubs/devices into it. */
	static File devices(String... names) throws IOException {
		// PI_DEVICES must be set, because new File(null) throws NullPointerException.
		File dir = new File(System.getenv("PI_DEVICES"));
		// Without this, listFiles returns null for a missing directory and the loop below throws.
		dir.mkdirs();
		// Clears files left by earlier tests, such as an lpadmin file that noPrinterAttached
		// expects to be absent.
		for (File file : dir.listFiles()) {
			file.delete();
		}
		for (String name : names) {
			Files.copy(new File("stubs/devices", name).toPath(), new File(dir, name).toPath());
		}
		return dir;
	}

	@Test
	public void findsPrintersAndCreatesZebraQueues() throws IOException {
		File dir = devices("ifconfig", "lsusb", "snmp", "lpinfo");
		Init pi = new Init();
		pi.deviceInit();
		assertEquals("b8:27:eb:3c:4d:5e", pi.getPiMac());
		assertEquals("Seiko Epson Corp. TM-T20 Receipt Printer\nEPSON TM-T88V", pi.getEpsonPrinterDevices());
		assertEquals("04b8:0202\n127.0.0.3", pi.getEpsonPrinterLocation());
		assertEquals("Zebra Technologies GK420d\nZebra Technologies GK420t", pi.getZebraPrinterDevices());
		// Getter values join entries with newlines and no trailing one, while lpadmin gets one
		// newline-ended line per queue, with queues numbered from 0.
		assertEquals("Zebra_lab0\nZebra_lab1", pi.getZebraPrinterQueue());
		assertEquals("lpadmin -p Zebra_lab0 -E -v usb://Zebra%20Technologies/ZTC%20GK420d?serial=28J161000001\n"
				+ "lpadmin -p Zebra_lab1 -E -v usb://Zebra%20Technologies/ZTC%20GK420t?serial=28J161000002\n",
				new String(Files.readAllBytes(new File(dir, "lpadmin").toPath())));
	}

	@Test
	public void noPrinterAttached() throws IOException {
		File dir = devices("ifconfig");
		Init pi = new Init();
		pi.deviceInit();
		assertEquals("", pi.getEpsonPrinterDevices() + pi.getEpsonPrinterLocation()
				+ pi.getZebraPrinterDevices() + pi.getZebraPrinterQueue());
		assertFalse(new File(dir, "lpadmin").exists());
	}

	@Test
	public void executeOfMissingProgramGivesEmpty() {
		assertEquals("", new Init().execute("no-such-program"));
	}
}
