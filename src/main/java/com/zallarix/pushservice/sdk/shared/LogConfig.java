/*
 * Sets up logback for the process on first use and hands out SLF4J loggers. getLogger calls
 * configureLogback every time, and a static flag set only after a successful setup makes later
 * calls return at once. Setup first loads an XML resource from the class path; if that throws, a
 * built-in XML string is fed to the same configurator and context. After either success it writes
 * the pid and tid plus the top of the call stack to logcat and prints logback's status.
 */
package com.zallarix.pushservice.sdk.shared;

import android.util.Log;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.core.util.StatusPrinter;

import java.io.ByteArrayInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Configures logback once and hands out loggers.
 */
public class LogConfig {

	/**
	 * Set only after one of the two setups succeeds, so if both fail it stays false and the next
	 * getLogger call tries again.
	 */
	static boolean configured = false;

	/**
	 * Once setup has succeeded, the configureLogback call here costs only one flag check.
	 */
	public static Logger getLogger(Class clazz) {
		configureLogback();
		return LoggerFactory.getLogger(clazz);
	}

	public static void configureLogback() {

		if (configured) return;
		// The cast holds only when logback-classic is the SLF4J binding; reset drops appenders and
		// levels from any earlier setup before the new one loads.
		LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
		context.reset();
		JoranConfigurator configurator = new JoranConfigurator();
		configurator.setContext(context);
		try {
			//Load configuration from assets/myLogback.xml
			configurator.doConfigure(LogConfig.class.getClassLoader().getResource("assets/myLogback.xml"));
			// Written through android.util.Log rather than logback, so the pid-tid of the process
			// and thread that did the setup shows in logcat.
			Log.e("LogProxy", "configureLogback1, " + android.os.Process.myPid() + "-" + android.os.Process.myTid());

			//log the current stack
			logStackTrace();

			//see what is loaded
			StatusPrinter.print(context);
			configured = true;
		} catch (Exception e) {
			// Any exception from the resource load falls through to the built-in configuration,
			// which reuses the same configurator and context.
			e.printStackTrace();
			//Load configuration from inner constants
			try {
				// The built-in configuration logs at TRACE to logcat and to one file per day under
				// EXT_DIR, or /sdcard if EXT_DIR is unset, in zallarix/push/logs. It keeps 30 days of
				// history.
				String assetContent =
						"<configuration>\n" +
								"<property name=\"EXT_FILES_DIR\" value=\"${EXT_DIR:-/sdcard}/zallarix/push/logs\"/>\n" +
								"<appender name=\"logcat\" class=\"ch.qos.logback.classic.android.LogcatAppender\">\n" +
								"<encoder>\n" +
								"<pattern>%msg</pattern>\n" +
								"</encoder>\n" +
								"</appender>\n" +
								"<appender name=\"filelog\" class=\"ch.qos.logback.core.rolling.RollingFileAppender\">\n" +
								"<append>true</append>\n" +
								"<prudent>false</prudent>\n" +
								"<rollingPolicy class=\"ch.qos.logback.core.rolling.TimeBasedRollingPolicy\">\n" +
								"<FileNamePattern>${EXT_FILES_DIR}/%d{yyyy-MM-dd}.log</FileNamePattern>\n" +
								"<MaxHistory>30</MaxHistory>\n" +
								"</rollingPolicy>\n" +
								"<encoder>\n" +
								"<pattern>%d{HH:mm:ss.SSS} [%thread] %-5level %logger{36} - %msg%n</pattern>\n" +
								"</encoder>\n" +
								"</appender>\n" +
								"<root level=\"TRACE\">\n" +
								"<appender-ref ref=\"filelog\" />\n" +
								"</root>\n" +
								"<root level=\"TRACE\">\n" +
								"<appender-ref ref=\"logcat\" />\n" +
								"</root>\n" +
								"</configuration>";

				// The XML is plain ASCII, so the platform default charset used by getBytes yields
				// the same bytes on any device.
				configurator.doConfigure(new ByteArrayInputStream(assetContent.getBytes()));


				Log.e("LogProxy", "configureLogback2, " + android.os.Process.myPid() + "-" + android.os.Process.myTid());
				//log the current stack
				logStackTrace();

				//see what is loaded
				StatusPrinter.print(context);
				configured = true;

			} catch (Exception e1) {
				// When the built-in setup fails as well, configured stays false.
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Writes at most the first ten frames of the current thread's stack to logcat, one entry per
	 * frame with class, method and line.
	 */
	private static void logStackTrace() {
		StackTraceElement stacks[] = Thread.currentThread().getStackTrace();
		StringBuilder sb = new StringBuilder();
		if (stacks != null && stacks.length != 0) {
			// Caps the frame count at ten: 25 frames print 10, 4 frames print all 4.
			int breakAt = stacks.length > 10 ? 10 : stacks.length;
			String temp = null;
			for (int i = 0; i < breakAt; i++) {
				temp = "\nstack[" + i + "]: "
						+ "clsName=" + stacks[i].getClassName()
						+ ", method=" + stacks[i].getMethodName()
						+ ", line=" + stacks[i].getLineNumber();
				sb.append(temp);
				Log.e("LogProxy", "LogProxy " + temp);
			}
		} else {
			Log.e("LogProxy", "LogProxy " + "empty stacks");
		}
	}

}
