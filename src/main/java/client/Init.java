/*
 * Finds the device's MAC address and its attached Epson and Zebra printers by running shell
 * commands and parsing their text output, keeping each result as a newline-separated string for
 * the getters. deviceInit must run before the getters are useful; until then each returns "". It
 * reads ifconfig, then lsusb, then the CUPS snmp backend, and only if lsusb showed a Zebra does it
 * run lpinfo and register each USB Zebra as a CUPS queue with lpadmin. execute runs one command
 * and returns its trimmed standard output.
 */
package client;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class Init {
	
	private String epsonPrinterDevices = "";
	private String epsonPrinterLocation = "";
	private String zebraPrinterDevices = "";
	private String zebraPrinterQueue = "";
	private String piMac = "";
	
	public String getEpsonPrinterDevices() {
		return epsonPrinterDevices;
	}


	public String getEpsonPrinterLocation() {
		return epsonPrinterLocation;
	}


	public String getZebraPrinterDevices() {
		return zebraPrinterDevices;
	}


	public String getZebraPrinterQueue() {
		return zebraPrinterQueue;
	}


	public String getPiMac() {
		return piMac;
	}


	public void deviceInit() {
		// The MAC is taken as the eleventh space-separated token of the first line of the ifconfig
		// output, so it depends on that exact spacing; it stays "" when there is none.
		String[] ifconfig_array = execute("ifconfig").split("\n")[0].split(" ");
		piMac = ifconfig_array.length > 10 ? ifconfig_array[10] : "";

		//USB printer detection (Epson and Zebra)
		String usb_device = execute("lsusb");
		String[] usb_device_array = usb_device.split("\n");

		for (int i = 0 ; i < usb_device_array.length ; i++){
			if (usb_device_array[i].toLowerCase().indexOf("epson") > -1){
				// Relies on lsusb's fixed-width layout: text from index 33 on is kept as the
				// device description, and indices 23 to 31 as its location.
				epsonPrinterDevices += usb_device_array[i].substring(33) + "\n";
				epsonPrinterLocation += usb_device_array[i].substring(23, 32) + "\n";
			}
			else if (usb_device_array[i].toLowerCase().indexOf("zebra") > -1){
				zebraPrinterDevices += usb_device_array[i].substring(33) + "\n";
			}
		}
		
		String network_device = execute("/usr/lib/cups/backend/snmp");
		String[] network_device_array = network_device.split("\n");

		for (int i = 0 ; i < network_device_array.length ; i++){
			if (network_device_array[i].toLowerCase().indexOf("epson") > -1){
				// The location is the text between the last "/" before the first double quote and
				// one character before that quote.
				epsonPrinterLocation += network_device_array[i].substring(network_device_array[i].lastIndexOf("/", network_device_array[i].indexOf("\"")) + 1, network_device_array[i].indexOf("\"")-1) + "\n";
				// The device name is the text between the line's first and second double quotes.
				epsonPrinterDevices += network_device_array[i].split("\"")[1] + "\n";
			}
		}

		//Zebra Printer Detection
		if (!zebraPrinterDevices.equals("")){
			String[] printers = execute("lpinfo -v").split("\n");
			int printer_no = 0;
			for (int i = 0 ; i < printers.length ; i++){
				if (printers[i].indexOf("usb") > -1){
					if (printers[i].toLowerCase().indexOf("zebra") > -1){
						String[] zebra = printers[i].split(" ");
						String zebra_uri = zebra[1];
						// The URI is the second space-separated token of the lpinfo line, and
						// queues are named Zebra_lab0, Zebra_lab1 and so on, in lpinfo order.
						execute("sudo lpadmin -p Zebra_lab" + printer_no + " -E -v " + zebra_uri);
						zebraPrinterQueue += "Zebra_lab" + printer_no + "\n";
						printer_no++;
					}
				}
			}
		}
		
		// Trimming drops the trailing "\n" that each appended entry leaves behind.
		epsonPrinterDevices = epsonPrinterDevices.trim();
		epsonPrinterLocation = epsonPrinterLocation.trim();
		zebraPrinterDevices = zebraPrinterDevices.trim();
		zebraPrinterQueue = zebraPrinterQueue.trim();
		piMac = piMac.trim();

		System.out.println("Device ready");
	}
	
	/**
	 * Runtime.exec splits the command on whitespace without a shell, and only standard output is
	 * read; if the process can't start, "" is returned.
	 */
	public String execute(String cmd){
		String output = "";
		try{
			Process proc = Runtime.getRuntime().exec(cmd);

			BufferedReader stdInput = new BufferedReader(new InputStreamReader(proc.getInputStream()));

			String line = null;
			while ((line = stdInput.readLine()) != null){
				output += line + "\n";
			}
			output = output.trim();
			
		}catch(IOException e){
		}
		return output;
	}
}
