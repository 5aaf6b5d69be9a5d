/*
 * Pings a server at ip and port and returns its status, online and maximum player counts and
 * description as one comma-separated string.
 */
package me.Drink;

import java.io.IOException;
import java.net.InetSocketAddress;

public class Core {

	public static String createconn(String ip, int port, int timeout) throws IOException {
		int on = 0;
		int max = 0;
		String motd = "null";
		String status = "offline";
		ServerPing server = new ServerPing();
		server.setAddress(new InetSocketAddress(ip, port));
		server.setTimeout(timeout);
		// Any exception keeps the remaining defaults, so an unreachable server gives
		// "offline,0,0,null"; status becomes "on" only after all three fetchData calls succeed.
		try {		
			on = server.fetchData().getPlayers().getOnline();
			max = server.fetchData().getPlayers().getMax();
			motd = server.fetchData().getDescription();
			status = "on";
		}catch(Exception e) {
			
		}
		return status + "," + on + "," + max + ","+motd;		
	}
}
