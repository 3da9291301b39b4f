/*
 * Runs a small HTTP server on the loopback address for the audio player. The constructor binds the
 * socket and writes its host and port into the shared serverInfo. It then starts a daemon thread
 * that runs run, which accepts connections and gives each one its own daemon worker. In serve,
 * HttpRequest parses one request and HttpResponse writes the answer using serverInfo.
 */
package com.vivo.vreader.declaim.audio;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.declaim.socket.HttpRequest;
import com.vivo.vreader.declaim.socket.HttpResponse;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Starts the local audio server the player reads the synthesized paragraphs from: a server socket
 * on the loopback address whose host and port are written into serverInfo (label, offset); each
 * request is answered with the cached file it names, streamed while it is still being written.
 */
public class PlayerInitTask implements Runnable {
    private static final String TAG = "PlayerInitTask";
    /**
     * Shared with the player: the constructor fills label and offset, and the same object is
     * passed to every HttpResponse.
     */
    public final SentenceChunk serverInfo;
    public ServerSocket serverSocket;

    public PlayerInitTask(SentenceChunk serverInfo) {
        this.serverInfo = serverInfo;
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
            serverInfo.label = "127.0.0.1";
            serverInfo.offset = serverSocket.getLocalPort();
            Thread thread = new Thread(this, "DeclaimAudioServer");
            // Daemon threads do not keep the process alive once the app's other threads end.
            thread.setDaemon(true);
            thread.start();
        } catch (Exception e) {
            VivoLog.error(TAG, "start audio server failed", e);
        }
    }

    @Override
    public void run() {
        // Loops while the socket is open; once it is closed, accept throws, which is logged and
        // ends this thread.
        while (serverSocket != null && !serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                // One worker per connection, so a slow stream does not hold up later requests.
                Thread worker = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                }, "DeclaimAudioServer-client");
                worker.setDaemon(true);
                worker.start();
            } catch (Exception e) {
                VivoLog.error(TAG, "accept failed", e);
                return;
            }
        }
    }

    /**
     * Handles one request per connection: a null parse (empty stream or short request line) sends
     * nothing, and the socket is closed in every case.
     */
    private void serve(Socket socket) {
        try {
            HttpRequest request = HttpRequest.parse(socket.getInputStream());
            if (request != null) {
                OutputStream output = socket.getOutputStream();
                new HttpResponse(request, serverInfo).sendResponse(socket, output);
            }
        } catch (Exception e) {
            VivoLog.error(TAG, "serve failed", e);
        } finally {
            try {
                socket.close();
            } catch (Exception e) {
                VivoLog.error(TAG, "close failed", e);
            }
        }
    }
}
