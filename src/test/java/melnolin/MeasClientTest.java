package melnolin;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

import dralatra.MeasRequest;
import dralatra.MeasResponse;

class MeasClientTest {

	/**
	 * Writes v as four bytes, least significant first, starting at off.
	 */
	private static void putLE(byte[] b, int off, int v) {
		for (int i = 0; i < 4; i++)
			b[off + i] = (byte) (v >> (8 * i));
	}

	@Test
	void replyOfTwoDatagramsIsAssembled() throws Exception {
		InetAddress lo = InetAddress.getByName("127.0.0.1");
		// First datagram is full size: 28-byte header, 40-byte PHY monitor header, 1404 data bytes.
		byte[] first = new byte[1472];
		putLE(first, 0, 1);
		// Offset 20 holds the number of bytes after the 28-byte header: 1444 here and 100 in the
		// second datagram.
		putLE(first, 20, 1472 - 28);
		// Each byte past both headers holds its own index, so payload byte k of this datagram is
		// (byte)(68 + k).
		for (int i = 68; i < first.length; i++)
			first[i] = (byte) i;
		byte[] second = new byte[28 + 100];
		putLE(second, 0, 2);
		putLE(second, 20, 100);
		Arrays.fill(second, 28, second.length, (byte) 0x5A);
		AtomicReference<byte[]> request = new AtomicReference<>();
		// Bound before the client sends, so its request has somewhere to arrive.
		try (DatagramSocket responder = new DatagramSocket(40004, lo)) {
			responder.setSoTimeout(5000);
			Thread t = new Thread(() -> {
				try {
					DatagramPacket in = new DatagramPacket(new byte[200], 200);
					responder.receive(in);
					request.set(Arrays.copyOf(in.getData(), in.getLength()));
					responder.send(new DatagramPacket(first, first.length, in.getSocketAddress()));
					responder.send(new DatagramPacket(second, second.length, in.getSocketAddress()));
				} catch (Exception e) {
					// the assertions below report the missing exchange
				}
			});
			t.start();
			MeasRequest req = new MeasRequest();
			req.setPID(0x01020304);
			MeasClient client = new MeasClient(false);
			MeasResponse resp = client.getMeas(lo, req);
			client.closeSocket();
			t.join(5000);

			assertEquals(88, request.get().length);
			// The PID is sent little-endian at the start of the request: 0x01020304 gives 4, 3, 2,
			// 1.
			assertArrayEquals(new byte[] { 4, 3, 2, 1 }, Arrays.copyOf(request.get(), 4));
			assertEquals(0, resp.getErrorMeas());
			assertEquals(2, resp.getNumRxPackets());
			// Only the first datagram carries the 40-byte PHY monitor header: 1472 - 68 = 1404
			// bytes from it plus 100 from the second.
			assertEquals(1404 + 100, resp.getMeasPayloadLength());
			byte[] p = resp.getMeasPayload();
			assertEquals((byte) 68, p[0]);
			// The last byte of the first datagram: (byte)(68 + 1403) = (byte)1471.
			assertEquals((byte) 1471, p[1403]);
			assertEquals((byte) 0x5A, p[1404]);
			assertEquals((byte) 0x5A, p[1503]);
			// The byte right after the assembled length reads 0.
			assertEquals(0, p[1504]);
		}
	}

	@Test
	void noReplyGivesTimeoutError() throws Exception {
		InetAddress lo = InetAddress.getByName("127.0.0.1");
		// Holds the port without ever answering, so getMeas receives nothing.
		try (DatagramSocket silent = new DatagramSocket(40004, lo)) {
			MeasClient client = new MeasClient(false);
			MeasResponse resp = client.getMeas(lo, new MeasRequest());
			client.closeSocket();
			// On timeout the error is -2 and no packets are counted.
			assertEquals(-2, resp.getErrorMeas());
			assertEquals(0, resp.getNumRxPackets());
		}
	}
}
