/*
 * Checks where Debug's output goes. The test swaps System.out and System.err for buffers and
 * attaches a handler to the logger named after Debug, then restores both streams and removes the
 * handler in finally so other tests are unaffected. print and printErr must reach stderr, printOut
 * stdout, and writeLog the logger.
 */
package com.veltarex.platform.system.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

public class DebugTest {

	@Test
	public void printsLinesAndWritesLog() throws Exception {
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream outBuf = new ByteArrayOutputStream(), errBuf = new ByteArrayOutputStream();
		final List logged = new ArrayList();
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				logged.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		};
		Logger logger = Logger.getLogger(Debug.class.getName());
		logger.addHandler(handler);
		try {
			System.setOut(new PrintStream(outBuf, true));
			System.setErr(new PrintStream(errBuf, true));
			Debug.print("a");
			Debug.printErr("b");
			Debug.printOut("c");
			Debug.writeLog("log line");
		} finally {
			System.setOut(out);
			System.setErr(err);
			logger.removeHandler(handler);
		}
		String nl = System.getProperty("line.separator");
		assertEquals("c" + nl, outBuf.toString());
		// Only the first two lines of stderr are compared; their length is 2 characters plus two
		// line separators.
		assertEquals("a" + nl + "b" + nl, errBuf.toString().substring(0, 2 + 2 * nl.length()));
		assertEquals("log line", logged.get(0));
	}
}
