/*
 * Runs a small HTTP/1.0 server on the loopback interface, so a local client can trigger app
 * actions by requesting a path. startListening starts a HandlerThread and an accept thread, and
 * each accepted socket is posted to the HandlerThread. That thread reads the request line, the
 * headers and any POST body, then answers according to the resource name; for a 200 reply the
 * registered RequestHandler writes the body. Connections are therefore served one at a time.
 * shutDown closes the listening socket and quits the HandlerThread.
 */
package com.dalmeno.golf.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * 监听内置服务器实现应用打开
 */

public class AppOpenHelper {
    /**
     * If the port is already bound, the ServerSocket constructor throws and the accept thread ends
     * in its catch block.
     */
    private static final int PORT = 5672;
    private ServerSocket serverSocket;
    private boolean      isStop = false;
    private RequestHandler requestHandler;
    private LocalCMDHandlerThread localCMDHandlerThread;
    /**
     * Charset used for request lines, URL decoding and the declared response charset.
     */
    private static final String encoding = "GBK";

    public AppOpenHelper() {
        localCMDHandlerThread = new LocalCMDHandlerThread();
    }

    /**
     * The holder class builds the instance on first call, and JVM class initialization runs that
     * creation only once.
     */
    public static AppOpenHelper getInstance() {
        return SingletonInnerClass.instance;
    }

    /**
     * Call once, since HandlerThread.start throws if repeated. Register the request handler first:
     * connections that arrive while none is set get no reply.
     */
    public void startListening() {
        localCMDHandlerThread.start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // getByName(null) yields the loopback address, so only connections from the
                    // same device reach accept; 50 is the backlog.
                    serverSocket = new ServerSocket(PORT, 50, InetAddress.getByName(null));
                    // The loop ends when shutDown closes the socket: accept then throws, and the
                    // catch ends the thread.
                    while (!isStop) {
                        Socket socket = serverSocket.accept();
                        localCMDHandlerThread.sendSocketObj(socket);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void shutDown() {
        // Set before closing, so the loop condition stops any further accept.
        isStop = true;
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        localCMDHandlerThread.quit();
    }

    public void setResquestHandler(RequestHandler resquestHandler) {
        this.requestHandler = resquestHandler;
    }

    /**
     * Two modes. A nonzero contentLe reads exactly that many bytes, for a POST body. Zero reads up
     * to and including LF (byte 10), so header lines keep their trailing "\r\n"; the header loop
     * relies on that to find the blank line.
     */
    private String readLine(InputStream is, int contentLe) throws IOException {
        ArrayList<Byte> lineByteList = new ArrayList<Byte>();
        byte readByte;
        int total = 0;
        if (contentLe != 0) {
            do {
                readByte = (byte) is.read();
                lineByteList.add(Byte.valueOf(readByte));
                total++;
            } while (total < contentLe);//消息体读还未读完
        } else {
            do {
                int readInt = is.read();
                if (readInt == -1)
                    throw new IOException("Unexpected end of stream");
                readByte = (byte) readInt;
                lineByteList.add(Byte.valueOf(readByte));
            } while (readByte != 10);
        }

        byte[] tmpByteArr = new byte[lineByteList.size()];
        for (int i = 0; i < lineByteList.size(); i++) {
            tmpByteArr[i] = lineByteList.get(i).byteValue();
        }
        lineByteList.clear();

        String tmpStr = new String(tmpByteArr, encoding);
        // Referer lines are decoded again as UTF-8; the ASCII prefix reads the same in both
        // charsets, so the check works on the GBK decoding.
        if (tmpStr.startsWith("Referer"))
            tmpStr = new String(tmpByteArr, "UTF-8");
        return tmpStr;
    }

    public interface RequestHandler {
        void onReciveRequest(String resourcesName, PrintWriter out);
    }

    private class LocalCMDHandlerThread extends HandlerThread {
        private Handler handler;

        public LocalCMDHandlerThread() {
            super("local_cmd_thred");
        }

        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    Socket socket = (Socket) msg.obj;
                    if (requestHandler == null)
                        return;

                    try {
                        InputStream is = socket.getInputStream();
                        int contentLength = 0;
                        String input = readLine(is, 0);//第一行请求数据
                        System.out.print(input);
                        int nameStart = input.indexOf('/');
                        // Subtracting 5 drops " HTTP" before the protocol's slash. For "GET
                        // /open?x=1 HTTP/1.1", nameStart is 4 and the last slash is 18, so nameEnd
                        // is 13, giving "/open?x=1". The query string stays part of the name.
                        int nameEnd = input.lastIndexOf('/') - 5;
                        if (nameStart < 0 || nameEnd < nameStart)
                            throw new IOException("Malformed request line");
                        String resourcesName = URLDecoder.decode(input.substring(nameStart, nameEnd), encoding);
                        // The first whitespace-separated token of the request line, such as GET or
                        // POST.
                        String method = new StringTokenizer(input).nextElement().toString();
                        // Reads headers until the blank line, keeping only Content-Length for the
                        // POST body read.
                        do {
                            input = readLine(is, 0);
                            if (input.startsWith("Content-Length")) {
                                contentLength = Integer.parseInt(input.split(":")[1].trim());
                            }
                            System.out.print(input);

                        } while (!input.equals("\r\n"));

                        if ("POST".equalsIgnoreCase(method)) {
                            input = readLine(is, contentLength);
                            System.out.print(input);
                        }

                        // Returning here still runs the finally block, so the socket closes with
                        // nothing written. The prefix and suffix checks see the whole decoded name
                        // including any query, so "/a.jpg?x=1" falls through to the 200 branch.
                        if (resourcesName.startsWith("/download")) {
                            //不作响应
                            return;
                        }
                        else if (resourcesName.endsWith(".gif")) {
                            //gif请求不作响应
                            return;
                        } else if (resourcesName.endsWith(".jpg")) {
                            //jpg请求返回404
                            PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
                            out.println("HTTP/1.0 404 Not found");
                            out.println();
                            out.close();
                            return;
                        } else {
                            // Auto-flushing writer, so each println goes out at once; the handler
                            // writes the body after the header and the blank line.
                            PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
                            out.println("HTTP/1.0 200 OK");
                            out.println("Content-Type:text/html;charset=GBK");
                            out.println();
                            requestHandler.onReciveRequest(resourcesName, out);
                            out.close();
                        }
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (socket != null) {
                            try {
                                socket.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            };
        }

        /**
         * Hands the socket from the accept thread to the HandlerThread, which from then on reads,
         * answers and closes it.
         */
        public void sendSocketObj(Socket socket) {
            Message message = handler.obtainMessage();
            message.obj = socket;
            handler.sendMessage(message);
        }
    }

    private static class SingletonInnerClass {
        private static final AppOpenHelper instance = new AppOpenHelper();
    }
}
