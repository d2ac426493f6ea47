package com.beltetec.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in for the config server, on 127.0.0.1, serving what is in its folder:
 * GET /v1/export/{space}/{config}/{version} answers the document {folder}/{space}/{config}/{version}.json
 * to a bearer token that the UAA stand-in knows (401 invalid_token otherwise, 404 for a document
 * it lacks), and GET /files/{name} answers the file {folder}/files/{name}, such as the APK that a
 * document's download_apk_url names.
 */
public class ConfigServer extends LoopbackServer {
    private final UaaServer uaa;
    private final File folder;

    public ConfigServer(int port, UaaServer uaa, File folder) throws IOException {
        super(port);
        this.uaa = uaa;
        this.folder = folder;
        server.createContext("/v1/export/", this::export);
        server.createContext("/files/", this::file);
    }

    /**
     * Runs both stand-ins until stopped:
     * ConfigServer &lt;UAA port&gt; &lt;config port&gt; &lt;folder&gt; &lt;client id&gt; &lt;client secret&gt;
     */
    public static void main(String[] args) throws IOException {
        UaaServer uaa = new UaaServer(Integer.parseInt(args[0]));
        uaa.addClient(args[3], args[4]);
        uaa.start();
        ConfigServer config = new ConfigServer(Integer.parseInt(args[1]), uaa, new File(args[2]));
        config.start();
        System.out.println("UAA " + uaa.getBaseUrl() + ", config " + config.getBaseUrl());
    }

    private void export(HttpExchange exchange) throws IOException {
        if (!uaa.isValidAuthorization(exchange.getRequestHeaders().getFirst("Authorization"))) {
            sendError(exchange, 401, "invalid_token", "unknown or expired bearer token");
            return;
        }
        String[] parts = exchange.getRequestURI().getPath().substring("/v1/export/".length()).split("/");
        File document = parts.length == 3 ? new File(folder, parts[0] + "/" + parts[1] + "/" + parts[2] + ".json") : null;
        if (document == null || !document.isFile()) {
            sendError(exchange, 404, "not_found", "no such config document");
            return;
        }
        sendBytes(exchange, 200, "application/json; charset=utf-8", Files.readAllBytes(document.toPath()));
    }

    private void file(HttpExchange exchange) throws IOException {
        File file = new File(new File(folder, "files"), exchange.getRequestURI().getPath().substring("/files/".length()));
        if (!file.isFile()) {
            sendError(exchange, 404, "not_found", "no such file");
            return;
        }
        sendBytes(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(file.toPath()));
    }
}
