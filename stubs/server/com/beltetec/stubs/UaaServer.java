package com.beltetec.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the UAA sign-in server, on 127.0.0.1. It knows the clients it is given, issues and
 * checks bearer tokens (client-credentials and refresh grants at POST /oauth/token), registers
 * users, logs them in and changes passwords (/v1/user/register, /v1/user/login, PUT
 * /v1/user/password). An unknown or expired bearer token gets 401 with an invalid_token error
 * document. All state is in memory, so a restart forgets every token.
 */
public class UaaServer extends LoopbackServer {
    private static final long TOKEN_SECONDS = 7200;

    private static class User {
        String id;
        String account;
        String password;
    }

    private static class Token {
        /** The user, or null for a client token. */
        User user;
        long expiresAt;
    }

    private final Map<String, String> clients = new ConcurrentHashMap<>();
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, Token> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, User> refreshTokens = new ConcurrentHashMap<>();

    public UaaServer(int port) throws IOException {
        super(port);
        server.createContext("/", this::handle);
    }

    public void addClient(String clientId, String clientSecret) {
        clients.put(clientId, clientSecret);
    }

    /**
     * Whether an Authorization header carries a bearer token this server issued and that is still
     * valid.
     */
    public boolean isValidAuthorization(String authorization) {
        if (authorization == null || !authorization.toLowerCase().startsWith("bearer ")) {
            return false;
        }
        Token token = accessTokens.get(authorization.substring("bearer ".length()).trim());
        return token != null && token.expiresAt > System.currentTimeMillis();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        Map<String, String> form = readForm(exchange.getRequestBody());
        if ("POST".equals(method) && "/oauth/token".equals(path)) {
            token(exchange, form);
            return;
        }
        if (!isValidAuthorization(exchange.getRequestHeaders().getFirst("Authorization"))) {
            sendError(exchange, 401, "invalid_token", "unknown or expired bearer token");
            return;
        }
        if ("POST".equals(method) && "/v1/user/register".equals(path)) {
            register(exchange, form);
        } else if ("POST".equals(method) && "/v1/user/login".equals(path)) {
            User user = findUser(form);
            if (user == null || !user.password.equals(form.get("password"))) {
                sendError(exchange, 400, "invalid_grant", "wrong account or password");
            } else {
                sendUserToken(exchange, user);
            }
        } else if ("PUT".equals(method) && "/v1/user/password".equals(path)) {
            User user = users.get(String.valueOf(form.get("username")));
            if (user == null || !user.password.equals(form.get("old_password"))) {
                sendError(exchange, 400, "invalid_grant", "wrong account or password");
            } else if (isEmpty(form.get("new_password"))) {
                sendError(exchange, 400, "invalid_request", "new_password is required");
            } else {
                user.password = form.get("new_password");
                sendUserToken(exchange, user);
            }
        } else {
            sendError(exchange, 404, "not_found", path);
        }
    }

    private void token(HttpExchange exchange, Map<String, String> form) throws IOException {
        String secret = clients.get(String.valueOf(form.get("client_id")));
        if (secret == null || !secret.equals(form.get("client_secret"))) {
            sendError(exchange, 401, "invalid_client", "unknown client or wrong secret");
        } else if ("client_credentials".equals(form.get("grant_type"))) {
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("access_token", issue(null));
            body.put("token_type", "bearer");
            body.put("expires_in", TOKEN_SECONDS);
            send(exchange, 200, body);
        } else if ("refresh_token".equals(form.get("grant_type"))) {
            User user = refreshTokens.remove(String.valueOf(form.get("refresh_token")));
            if (user == null) {
                sendError(exchange, 400, "invalid_grant", "unknown refresh token");
            } else {
                sendUserToken(exchange, user);
            }
        } else {
            sendError(exchange, 400, "unsupported_grant_type", String.valueOf(form.get("grant_type")));
        }
    }

    private void register(HttpExchange exchange, Map<String, String> form) throws IOException {
        String phone = form.get("phone");
        String email = form.get("email");
        if ((isEmpty(phone) && isEmpty(email)) || isEmpty(form.get("password")) || isEmpty(form.get("code"))) {
            sendError(exchange, 400, "invalid_request", "an account, a password and a code are required");
        } else if (findUser(form) != null) {
            sendError(exchange, 400, "account_exists", "the account is already registered");
        } else {
            User user = new User();
            user.id = UUID.randomUUID().toString();
            user.account = isEmpty(phone) ? email : phone;
            user.password = form.get("password");
            if (!isEmpty(phone)) {
                users.put(phone, user);
            }
            if (!isEmpty(email)) {
                users.put(email, user);
            }
            sendUserToken(exchange, user);
        }
    }

    private User findUser(Map<String, String> form) {
        for (String key : new String[]{"phone", "email"}) {
            String account = form.get(key);
            if (!isEmpty(account) && users.containsKey(account)) {
                return users.get(account);
            }
        }
        return null;
    }

    private void sendUserToken(HttpExchange exchange, User user) throws IOException {
        String refreshToken = UUID.randomUUID().toString();
        refreshTokens.put(refreshToken, user);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("access_token", issue(user));
        body.put("refresh_token", refreshToken);
        body.put("token_type", "bearer");
        body.put("expires_in", TOKEN_SECONDS);
        body.put("user_id", user.id);
        body.put("account", user.account);
        send(exchange, 200, body);
    }

    private String issue(User user) {
        Token token = new Token();
        token.user = user;
        token.expiresAt = System.currentTimeMillis() + TOKEN_SECONDS * 1000;
        String value = UUID.randomUUID().toString();
        accessTokens.put(value, token);
        return value;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
