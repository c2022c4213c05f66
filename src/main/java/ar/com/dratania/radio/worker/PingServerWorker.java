/*
 * Measures a voice server by sending one UDP ping datagram to the input host and port and waiting
 * up to one second for the reply. It returns the parsed PingResponse fields as output data. Any
 * exception, including a timeout or an invalid port, ends the work with Result.failure().
 */
package ar.com.dratania.radio.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import ping.PingResponse;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;

public class PingServerWorker  extends Worker {


    public PingServerWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        String host = getInputData().getString("host");
        int port = getInputData().getInt("port", -1);
        String msg = "   Host: " + host + " : " +port;

        try {
            // ByteBuffer is big-endian by default, so the request is twelve bytes: a four-byte
            // zero followed by the eight-byte id 12345.
            ByteBuffer byteBuf = ByteBuffer.allocate(4 + 8);
            byteBuf.putInt(0); // Request type
            byteBuf.putLong(12345); // Request ID

            // A missing port reads as -1, and DatagramPacket rejects ports outside 0 to 65535 with
            // an IllegalArgumentException that the catch below handles.
            DatagramPacket packet = new DatagramPacket(byteBuf.array(), byteBuf.array().length, InetAddress.getByName(host), port);
            DatagramSocket socket = new DatagramSocket();
            socket.setSoTimeout(1000);
            socket.setReceiveBufferSize(1024);

            long pingStartTime = System.nanoTime();

            socket.send(packet);

            // The reply buffer holds 24 bytes. A shorter reply leaves its remaining bytes zero,
            // and a longer one is truncated.
            byteBuf = ByteBuffer.allocate(4 + 8 + 4 + 4 + 4);
            packet = new DatagramPacket(byteBuf.array(), byteBuf.array().length);
            socket.receive(packet);

            long pingLength = System.nanoTime() - pingStartTime;
            // The timing covers only send and receive, because the host name was resolved before
            // timing began. Nanoseconds become whole milliseconds by truncation, so 23,700,000 ns
            // gives 23.
            int ping = (int) (pingLength / 1_000_000);

            PingResponse response =  new PingResponse(byteBuf.array(), ping);

            String serverInfo = "Server version: " + response.getServerVersion() + " Users: " + response.getCurrentUsers() + "/" + response.getMaxUsers();

           return Result.success(
                   new Data.Builder()
                           .putLong("id", response.getPingId())
                           .putString("version", response.getServerVersion())
                           .putInt("curUsers", response.getCurrentUsers())
                           .putInt("maxUsers", response.getMaxUsers())
                           .putInt("bandwidth", response.getBandwidth())
                           .putInt("latency", response.getLatency())
                           .build()
           );
        } catch (Exception e) {
            e.printStackTrace();
            return Result.failure();
        }
    }

}
