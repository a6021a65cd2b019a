package stubs.server;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Hashtable;
import java.util.Random;

import unnamed.MessageWriter;

/**
 * Service 5 of the stand-in game server (registration), in the client's format
 * (replies as CommandRouter decodes them, status = {1 code, 2 message}): the registration state of
 * a login (op 3), a captcha image it draws (op 13), sending a new password by SMS or e-mail once
 * the captcha is answered (op 5), the check of that password (op 1), the nick check (op 7), the
 * confirmation that creates the account (op 15) and password recovery (op 17). A login is a phone
 * number or an e-mail address; the texts go out through GameServer.sendText.
 */
final class RegistrationService implements Service {
    private final GameServer server;
    private final Random random = new SecureRandom();
    /** The digits of the last captcha sent to each session; an answer uses it up. */
    private final Hashtable<Session, String> captchas = new Hashtable<Session, String>();
    /** Logins whose registration was asked for, with the password sent to them. */
    private final Hashtable<String, String> pending = new Hashtable<String, String>();

    RegistrationService(GameServer server) {
        this.server = server;
    }

    public void closed(Session session) {
        captchas.remove(session);
    }

    /** The digits of the captcha the session has to answer now, or null (read-only, for tests). */
    String captchaOf(Session session) {
        return captchas.get(session);
    }

    public synchronized void handle(Session session, int op, byte[] body) throws IOException {
        Fields in = Fields.of(body);
        String login = in.string(1) == null ? "" : in.string(1).trim();
        if (op == 1) {
            String password = in.string(2);
            boolean correct = password != null && password.equals(pending.get(login));
            reply(session, 2, correct ? 16 : 11, correct ? "Password is correct" : "Wrong password", null);
        } else if (op == 3) {
            if (server.account(login) != null) {
                reply(session, 4, 1, login + " is registered", null);
            } else if (!isPhone(login) && !isEmail(login)) {
                reply(session, 4, 3, login + " is neither a phone number nor an e-mail address", null);
            } else {
                reply(session, 4, 12, null, isEmail(login) ? login : null);
            }
        } else if (op == 5) {
            requestPassword(session, login, in.string(2));
        } else if (op == 7) {
            checkNick(session, in.string(1));
        } else if (op == 13) {
            sendCaptcha(session);
        } else if (op == 15) {
            confirm(session, login, in.string(2), in.string(3), in.string(4));
        } else if (op == 17) {
            recover(session, login, in.string(2));
        }
    }

    /** Sends a reply {1 status {1 code, 2 message}, 2 text} (text only when given). */
    private static void reply(Session session, int op, int code, String message, String text) throws IOException {
        MessageWriter status = MessageWriter.newInstance();
        status.writeInt32(1, code);
        if (message != null) {
            status.writeString(2, message);
        }
        MessageWriter reply = MessageWriter.newInstance();
        reply.writeBytes(1, status.toByteArray());
        if (text != null) {
            reply.writeString(2, text);
        }
        session.send(5, op, reply.toByteArray());
    }

    static boolean isPhone(String login) {
        String digits = login.replaceAll("[ ()-]", "");
        if (digits.startsWith("+")) {
            digits = digits.substring(1);
        }
        return digits.matches("[0-9]{5,15}");
    }

    static boolean isEmail(String login) {
        int at = login.indexOf('@');
        return at > 0 && login.indexOf('.', at) > at + 1 && !login.endsWith(".") && login.indexOf(' ') < 0;
    }

    /**
     * Checks the answer to the session's captcha, which it uses up: 0 right, 15 no captcha asked
     * or no answer given, 7 wrong.
     */
    private int checkCaptcha(Session session, String answer) {
        String digits = captchas.remove(session);
        if (digits == null || answer == null || answer.length() == 0) {
            return 15;
        }
        return digits.equals(answer.trim()) ? 0 : 7;
    }

    private void requestPassword(Session session, String login, String answer) throws IOException {
        if (!isPhone(login) && !isEmail(login)) {
            reply(session, 6, 6, login + " is neither a phone number nor an e-mail address", null);
            return;
        }
        if (server.account(login) != null) {
            reply(session, 6, 17, login + " is registered already", null);
            return;
        }
        int captcha = checkCaptcha(session, answer);
        if (captcha != 0) {
            reply(session, 6, captcha, captcha == 7 ? "Wrong captcha" : null, null);
            return;
        }
        String password = newPassword();
        pending.put(login, password);
        server.sendText(login, "Password: " + password);
        reply(session, 6, 12, "The password was sent to " + login, isEmail(login) ? login : "sms");
    }

    private void recover(Session session, String login, String answer) throws IOException {
        Account account = server.account(login);
        if (account == null) {
            captchas.remove(session);
            reply(session, 2, 4, "Unknown login " + login, null);
            return;
        }
        int captcha = checkCaptcha(session, answer);
        if (captcha != 0) {
            reply(session, 2, captcha, captcha == 7 ? "Wrong captcha" : "Enter the captcha", null);
            return;
        }
        server.sendText(login, "Password: " + account.password);
        reply(session, 2, 1, "The password was sent to " + login, null);
    }

    private String newPassword() {
        StringBuffer password = new StringBuffer();
        for (int i = 0; i < 6; i++) {
            password.append((char) ('0' + random.nextInt(10)));
        }
        return password.toString();
    }

    static boolean isGoodNick(String nick) {
        return nick != null && nick.matches("[A-Za-z0-9_.-]{3,16}");
    }

    /** A nick is taken by an account (any case) or looks like the guests' nicks. */
    private boolean isTaken(String nick) {
        for (Account account : server.accounts()) {
            if (nick.equalsIgnoreCase(account.nick)) {
                return true;
            }
        }
        return nick.toLowerCase().startsWith("guest");
    }

    private void checkNick(Session session, String nick) throws IOException {
        MessageWriter status = MessageWriter.newInstance();
        java.util.Vector<String> suggestions = new java.util.Vector<String>();
        if (!isGoodNick(nick)) {
            status.writeInt32(1, 9);
            status.writeString(2, "A nick has 3 to 16 letters, digits, '_', '-' or '.'");
        } else if (isTaken(nick)) {
            status.writeInt32(1, 8);
            status.writeString(2, nick + " is taken");
            for (int n = 1; suggestions.size() < 3 && n < 1000; n++) {
                String other = (nick.length() > 13 ? nick.substring(0, 13) : nick) + n;
                if (!isTaken(other)) {
                    suggestions.addElement(other);
                }
            }
        } else {
            status.writeInt32(1, 10);
            status.writeString(2, nick + " is free");
        }
        MessageWriter reply = MessageWriter.newInstance();
        reply.writeBytes(1, status.toByteArray());
        for (String other : suggestions) {
            reply.writeString(2, other);
        }
        session.send(5, 8, reply.toByteArray());
    }

    private void confirm(Session session, String login, String nick, String password, String inviter)
            throws IOException {
        String sent = pending.get(login);
        if (sent == null || !sent.equals(password)) {
            reply(session, 16, 2, "No registration of " + login + " with this password", null);
        } else if (!isGoodNick(nick)) {
            reply(session, 16, 9, "A nick has 3 to 16 letters, digits, '_', '-' or '.'", null);
        } else if (isTaken(nick)) {
            reply(session, 16, 8, nick + " is taken", null);
        } else {
            Account account = new Account(login, password, nick, null);
            Account invitedBy = AccountService.find(server, inviter);
            if (invitedBy != null) {
                account.profile.inviter = invitedBy.nick;
            }
            server.addAccount(account);
            pending.remove(login);
            reply(session, 16, 1, "Registered as " + nick, null);
        }
    }

    /** A captcha of four random digits drawn on 120x60 pixels with some noise. */
    private void sendCaptcha(Session session) throws IOException {
        StringBuffer digits = new StringBuffer();
        for (int i = 0; i < 4; i++) {
            digits.append((char) ('0' + random.nextInt(10)));
        }
        captchas.put(session, digits.toString());
        Png image = new Png(120, 60, 0xF0F0E0);
        for (int i = 0; i < 150; i++) {
            image.fill(random.nextInt(120), random.nextInt(60), 2, 2, 0x9090A0);
        }
        for (int i = 0; i < 4; i++) {
            image.drawChar(digits.charAt(i), 12 + i * 26, 8 + random.nextInt(16), 6, 0x202060);
        }
        MessageWriter reply = MessageWriter.newInstance();
        reply.writeBytes(1, image.encode());
        session.send(5, 14, reply.toByteArray());
    }
}
