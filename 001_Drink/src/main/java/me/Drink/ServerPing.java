package me.Drink;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * Asks a Minecraft server for its status on each fetchData: the handshake (next state 1), the
 * status request, then the JSON status reply. The timeout, in milliseconds, holds for the connect
 * and for each read.
 */
public class ServerPing {

	private InetSocketAddress address;
	private int timeout;

	public void setAddress(InetSocketAddress address) {
		this.address = address;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public StatusResponse fetchData() throws IOException {
		try (Socket socket = new Socket()) {
			socket.setSoTimeout(timeout);
			socket.connect(address, timeout);
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			DataInputStream in = new DataInputStream(socket.getInputStream());

			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream handshake = new DataOutputStream(b);
			byte[] host = address.getHostString().getBytes(StandardCharsets.UTF_8);
			handshake.writeByte(0x00);
			// Protocol version 5 goes in the handshake, the same number the stub server reports.
			writeVarInt(handshake, 5);
			writeVarInt(handshake, host.length);
			handshake.write(host);
			handshake.writeShort(address.getPort());
			// Next state 1 asks for status; the stub server closes the connection on any other
			// value.
			writeVarInt(handshake, 1);
			// The handshake is built in b first because its length must be written before it.
			writeVarInt(out, b.size());
			out.write(b.toByteArray());
			// The status request: length 1, packet id 0.
			out.writeByte(0x01);
			out.writeByte(0x00);

			// The outer packet length is read and not used; the packet id and the JSON length
			// follow.
			readVarInt(in);
			if (readVarInt(in) != 0x00) {
				throw new IOException("Invalid status response from " + address);
			}
			byte[] json = new byte[readVarInt(in)];
			in.readFully(json);
			return new Gson().fromJson(new String(json, StandardCharsets.UTF_8), StatusResponse.class);
		}
	}

	private static void writeVarInt(DataOutputStream out, int value) throws IOException {
		// Seven bits per byte, with the high bit set while more follow: 300 is written as 0xAC
		// 0x02.
		while ((value & 0xFFFFFF80) != 0) {
			out.writeByte(value & 0x7F | 0x80);
			// The unsigned shift makes a negative value end after five bytes.
			value >>>= 7;
		}
		out.writeByte(value);
	}

	private static int readVarInt(DataInputStream in) throws IOException {
		int value = 0;
		int shift = 0;
		int b;
		do {
			b = in.readByte();
			value |= (b & 0x7F) << shift;
			shift += 7;
		} while ((b & 0x80) != 0);
		return value;
	}

	public static class StatusResponse {
		private JsonElement description;
		private Players players;

		/** The motd; newer servers send it as a chat object whose text holds it. */
		public String getDescription() {
			// A plain string motd, as the stub server sends, takes the second branch.
			return description.isJsonObject() ? description.getAsJsonObject().get("text").getAsString()
					: description.getAsString();
		}

		public Players getPlayers() {
			return players;
		}
	}

	public static class Players {
		private int max;
		private int online;

		public int getMax() {
			return max;
		}

		public int getOnline() {
			return online;
		}
	}
}
