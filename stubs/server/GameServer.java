/*
 * Stand-in for the game's server, which is not rebuilt: a plain server on loopback that speaks the
 * client's framing (byte kind, int length, body; both ways), keeps accounts in memory and answers
 * the client's requests from the request and its state. Start: java server.GameServer [port]
 * (or -Dport=N; default 7070).
 */
package server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Random;

public final class GameServer {
    /** An account: what the login record (-4) reports. */
    public static final class Account {
        public int id;
        public String name, pass;
        byte classId;
        int money = 500, gold, points, exp;
        short level = 1, score, rank;
    }

    public final Hashtable<String, Account> accounts = new Hashtable<String, Account>();
    /** The name this server goes by (the login screen asks for it). */
    public String name = "local";
    final Tables tables = new Tables();
    final World world = new World();
    final Chat chat = new Chat(this);
    final Race race = new Race(this);
    final Sequence sequence = new Sequence(this);
    private final Random random = new Random();
    private int nextId = 1000;

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("port", "7070"));
        ServerSocket listener = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        System.out.println("game server stand-in on 127.0.0.1:" + port);
        new GameServer().serve(listener);
    }

    public void serve(ServerSocket listener) throws IOException {
        while (true) {
            final Socket socket = listener.accept();
            new Thread(new Runnable() {
                public void run() {
                    new Session(GameServer.this, socket).run();
                }
            }).start();
        }
    }

    /** A new account; registered ones (a name given) get ids over 2,000,000,000, those the client shows the info key for. */
    synchronized Account create(String name, String pass) {
        boolean guest = name == null;
        if (guest) {
            do {
                name = "guest" + (nextId + 1);
            } while (accounts.containsKey(name));
            pass = Integer.toString(100000 + random.nextInt(900000));
        }
        if (accounts.containsKey(name)) {
            return null;
        }
        Account a = new Account();
        a.id = (guest ? 0 : 2000000000) + ++nextId;
        a.name = name;
        a.pass = pass;
        accounts.put(name, a);
        return a;
    }

    /** One client connection. */
    static final class Session {
        final GameServer server;
        private final Socket socket;
        private DataOutputStream out;
        Account account;

        Session(GameServer server, Socket socket) {
            this.server = server;
            this.socket = socket;
        }

        void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                out = new DataOutputStream(socket.getOutputStream());
                while (!socket.isClosed()) {
                    byte kind = in.readByte();
                    byte[] body = new byte[in.readInt()];
                    in.readFully(body);
                    handle(kind, new DataInputStream(new java.io.ByteArrayInputStream(body)));
                }
            } catch (IOException e) {
                // the client went away
            } finally {
                server.world.remove(this);
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        void send(int kind, Msg m) throws IOException {
            byte[] body = m.toByteArray();
            synchronized (out) {
                out.writeByte(kind);
                out.writeInt(body.length);
                out.write(body);
                out.flush();
            }
        }

        void handle(byte kind, DataInputStream in) throws IOException {
            switch (kind) {
                case -27: // first packet of a connection: answered in kind, which marks the client ready
                    send(-27, new Msg());
                    break;
                case -26: // client info
                case -28: // hash of the chosen server name
                    break;
                case -12: { // quick play: a new account, whose name and password go back to the client
                    Account a = server.create(null, null);
                    send(-12, new Msg().utf(a.name).utf(a.pass));
                    break;
                }
                case -62: { // register
                    String name = in.readUTF(), pass = in.readUTF();
                    in.readUTF();
                    if (name.length() == 0 || pass.length() == 0 || server.create(name, pass) == null) {
                        send(-5, new Msg().utf("Registration failed: the name is taken or empty."));
                    } else {
                        send(-62, new Msg().utf(name));
                        send(-9, new Msg().utf("Account " + name + " registered."));
                    }
                    break;
                }
                case -52: // a detail of this server by code; 5: its name (and how many accounts it holds)
                    if (in.readByte() == 5) {
                        send(-52, new Msg().utf(server.name).i32(server.accounts.size()));
                    }
                    break;
                case -4: { // log in
                    String name = in.readUTF(), pass = in.readUTF();
                    Account a = server.accounts.get(name);
                    if (a == null || !a.pass.equalsIgnoreCase(pass)) {
                        send(-5, new Msg().utf("Wrong name or password."));
                    } else {
                        account = a;
                        server.world.player(this); // online: others may write to the player
                        send(-4, loginRecord(a));
                    }
                    break;
                }
                case -2: // the client reports itself invalid: its session ends
                    System.out.println("invalid client, session of " + (account == null ? "?" : account.name) + " ended");
                    account = null;
                    close();
                    break;
                case -35: // character creation confirmed
                    if (account != null && account.classId == 0) {
                        account.classId = 1;
                    }
                    send(-35, new Msg().bool(account != null));
                    break;
                case -39: // resource list
                    send(-39, server.tables.manifest());
                    break;
                case -40: { // one image of the resource list
                    short id = in.readShort();
                    byte[] png = server.tables.image(id);
                    if (png != null) {
                        send(-40, new Msg().i16(id).i16(-1).i32(png.length).bytes(png).i16(Tables.VERSION));
                    }
                    break;
                }
                case -41: send(-41, server.tables.tileRules()); break;
                case -43: send(-43, server.tables.itemDefs()); break;
                case -44: send(-44, server.tables.sprites()); break;
                case -45: send(-45, server.tables.monsters()); break;
                case -46: send(-46, server.tables.effects()); break;
                case -97: { // one item definition
                    Msg m = server.tables.item(in.readShort());
                    if (m != null) {
                        send(-97, m);
                    }
                    break;
                }
                case -98: // an image by id, into the client's extraImageEntries
                case -80: { // an image by id, into the client's imageEntries
                    short id = in.readShort();
                    byte[] png = server.tables.image(id);
                    if (png != null) {
                        send(kind, new Msg().i16(id).i16(png.length).bytes(png));
                    }
                    break;
                }
                case -67: case -6: case -20: case -21: case -81: case -16: // chat, invitations, contacts, gifts (Chat)
                    server.chat.handle(this, kind, in);
                    break;
                case -30: case -93: case -31: case -32: case -65: case 50: case -68: case -79: case -69: case -71:
                case 34: case -13: case -51: case -86: // the maps, the players on them, profiles, password, music, trade room (World)
                    server.world.handle(this, kind, in);
                    break;
                case -34: case -14: case -15: case -48: case -42: case -83: case -59: case -60: case -7: case -91: case -76: case -108:
                    // the quick menu, trade, bag grid, quests, rewards, server dialogs, payment (Shop); -34 with a player's id: World
                    if (!Shop.handle(server, this, kind, in)) {
                        server.world.handle(this, kind, in);
                    }
                    break;
                case 1: case 2: case 3: case 4: case 5: case -37: case 62: case 64: case 67: case 70: // card area (CardTable)
                    CardTable.handle(this, kind, in);
                    break;
                case 51: case 52: case 53: case 54: case 55: case 56: case 57: case 59: case 60: // personal area (Area)
                    Area.handle(server.world.player(this), kind, in);
                    break;
                case 8: case 9: case 10: case 11: case -66: // the race with stakes (Race)
                    server.race.handle(this, kind, in);
                    break;
                case 86: case 82: case 85: case 84: // the key-sequence game (Sequence)
                    server.sequence.handle(this, kind, in);
                    break;
                default:
                    System.out.println("unhandled request kind " + kind);
            }
        }

        /** The login record, every field in the order PacketHandler reads it. */
        private Msg loginRecord(Account a) {
            return new Msg().i32(a.id).bytes(Shop.codes(a)) // items
                    .i8(a.classId).i8(a.level).i8(0).i32(a.money)
                    .i8(0).i8(0).i8(0).i8(0).i8(0) // body, leg, weapon, hat, accessory
                    .i32(a.exp).i8(0) // team
                    .bytes(Shop.labels(a))
                    .i16(a.score)
                    .bytes(Shop.menu()) // inventory list (the quick menu)
                    .i8(0) // slot list
                    .bool(true) // ready
                    .i8(0) // counter
                    .i16(a.level).i16(a.rank)
                    .bool(false) // not paused
                    .i8(0) // npc list
                    .i32(a.gold).i32(a.points).i8(0).utf(a.name);
        }
    }
}
