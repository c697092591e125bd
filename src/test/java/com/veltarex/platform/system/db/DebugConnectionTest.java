/*
 * Checks that DebugConnection registers itself in a static list on begin and records each prepared
 * statement with the stack frames of the calling code. dump writes the recorded entries and leaves
 * none for the next dump. close removes the connection from the list and closes it.
 */
package com.veltarex.platform.system.db;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;
import java.sql.DriverManager;

import org.junit.Test;

public class DebugConnectionTest {

  @Test
  public void tracksAndDumpsActivityWithCallingFrames() throws Exception {
    DebugConnection dc = new DebugConnection(DriverManager.getConnection("jdbc:h2:mem:debugtest", "sa", ""), null);
    // begin is what adds dc to the shared list of connections.
    dc.begin();
    assertTrue(DebugConnection.getConnections().contains(dc));
    dc.prepareStatement("SELECT 1").close();

    StringWriter first = new StringWriter();
    dc.dump(first);
    String dump = first.toString();
    assertTrue(dump, dump.contains("1 .{"));
    assertTrue(dump, dump.contains("Message: PrepareStatement [SELECT 1]"));
    // the frames are the ones of this call, not of the constructor
    assertTrue(dump, dump.contains("From: com.veltarex.platform.system.db.DebugConnectionTest.tracksAndDumpsActivityWithCallingFrames("));
    assertFalse(dump, dump.contains("<init>"));

    StringWriter second = new StringWriter();
    dc.dump(second);
    // The first dump used up the entries, so this one has no numbered entry.
    assertFalse(second.toString(), second.toString().contains("1 ."));

    dc.close();
    assertFalse(DebugConnection.getConnections().contains(dc));
    assertTrue(dc.isClosed());
  }
}
