/*
 * Turns a return code and optional arguments into message text. The category from
 * TrackerCodes.classify picks a fixed template; any other category joins the arguments after a
 * generic prefix.
 */
package app.tracker;

import app.tracker.TrackerCodes;

public class ErrorFormatter {
	public static String formatError(int ret, String... args) {
		switch (TrackerCodes.classify(ret)) {
      case 0:
        return String.format("%s is null.", args[0]);
      case 1:
        return String.format("Value of Timeout is less than 0");
      default:
        break;
		}
    StringBuilder sb = new StringBuilder("unknown error.");
    int i = 0;
    // A comma goes only between arguments: ("a","b") yields "unknown error.a,b", and no arguments
    // yield the bare prefix.
    for (String arg : args) {
      if (i++ != 0) {
        sb.append(",");
      }
      sb.append(arg);
    }
    return sb.toString();
  }
}
