package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.io.SocketConnection;

/**
 * Opens the socket off the UI thread and starts the writer and reader threads.
 */
public final class ConnectTask
  implements Runnable
{
  private final String address;
  public final Connection client;
  
  public ConnectTask(Connection client, String address)
  {
    this.client = client;this.address = address;
  }
  
  public final void run() {
    // aborted is cleared before the timeout thread starts, so a stale abort from an earlier
    // attempt cannot hide this failure.
    Connection.aborted = false;new Thread(new ConnectTimeout(this)).start();
    client.connecting = true;client.active = true;
    try {
      Connection.setSocket(client, (SocketConnection)Connector.open(address));
      Connection.setOutput(client, ((OutputConnection)Connection.getSocket(client)).openDataOutputStream());
      client.input = ((InputConnection)Connection.getSocket(client)).openDataInputStream();new Thread(Connection.getWriter(client)).start();
      
      client.readerThread = new Thread(new PacketReader(client));client.readerThread.start();
      client.connectTime = System.currentTimeMillis();
      // The first packet goes out only after the streams, writer and reader are running.
      Connection.send(client, new ByteBuffer((byte)-27));
      
      client.connecting = false;
    } catch (Exception e) {
      e.printStackTrace();
      
      try
      {
        // Waits briefly, then skips the failure report if the attempt was aborted in the meantime.
        Thread.sleep(500L);
      }
      catch (InterruptedException ei) {}
      if (Connection.aborted) return;
      client.disconnect();
      if (client.listener != null) {
        client.listener.reset();
      }
    }
  }
}
