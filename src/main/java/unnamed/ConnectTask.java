/*
 * Runnable that opens a socket to the given address and wires it into a Connection. It sets up the
 * output and input streams, starts a writer thread and a PacketReader thread, records the connect
 * time and sends an opening one-byte packet. A ConnectTimeout thread starts first, after
 * Connection.aborted is reset.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

public final class ConnectTask
  implements Runnable
{
  private final String address;
  public final Connection connection;
  
  public ConnectTask(Connection connection, String address)
  {
    this.connection = connection;this.address = address;
  }
  
  public final void run() {
    Connection.aborted = false;new Thread(new ConnectTimeout(this)).start();
    connection.connecting = true;connection.active = true;
    try {
      Connection.setSocket(connection, (SocketConnection)Connector.open(address));
      Connection.setOutput(connection, Connection.getSocket(connection).openDataOutputStream());
      connection.input = Connection.getSocket(connection).openDataInputStream();new Thread(Connection.getWriter(connection)).start();
      
      connection.readerThread = new Thread(new PacketReader(connection));connection.readerThread.start();
      connection.connectTime = System.currentTimeMillis();
      Connection.send(connection, new ByteBuffer((byte)-27));
      
      connection.connecting = false;
    } catch (Exception e) {
      e.printStackTrace();
      
      try
      {
        Thread.sleep(500L);
      }
      catch (InterruptedException ignored) {}
      // On failure the task waits half a second; if aborted was set by then, it returns without
      // disconnecting or resetting the listener.
      if (Connection.aborted) return;
      connection.disconnect();
      if (connection.listener != null) {
        connection.listener.reset();
      }
    }
  }
}
