/*
 * Formats log lines as "[module] message" with optional String.format arguments and writes them to
 * Android's Log. Each level is switched on or off by an AppConfig flag that is read on every call.
 * The Class-based overloads use the tag "HyBook" and the class's simple name as the module, then
 * delegate to the string-tag versions.
 */
package jp.co.sydatra.base.ebook.util;

import android.util.Log;

public class HyBookLogger {

  // Warningメッセージのログを出力する
  public static void logWarning(String tag, final String moduleName,
      String message, Object... args) {
    // Warnings are emitted only while AppConfig.customFontsEnabled is true; otherwise nothing is
    // formatted.
    if (!AppConfig.customFontsEnabled) {
      return;
    }

    String strMessage = "[" + moduleName + "] " + message;
    try {
      // A varargs call with no arguments passes an empty array, not null, so the message still
      // goes through String.format. A literal '%', as in "100%", then throws; the exception is
      // printed and nothing is logged.
      if (args != null) {
        strMessage = String.format(strMessage, args);
      }
      Log.w(tag, strMessage);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

    // エラーコードのログを出力する
    public static void logError(String tag, final String moduleName,
                                String message, Object... args) {
        // All three logError variants share the AppConfig.customBackgroundsEnabled switch.
        if (!AppConfig.customBackgroundsEnabled) {
            return;
        }

        String strMessage = "[" + moduleName + "] " + message;
        try {
            if (args != null) {
                strMessage = String.format(strMessage, args);
            }
            Log.e(tag, strMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    // エラーコードのログを出力する
    public static void logError(String tag, final String moduleName,
            Throwable ex, String message, Object... args) {
        if (!AppConfig.customBackgroundsEnabled) {
            return;
        }

        String strMessage = "[" + moduleName + "] " + message;
        try {
            if (args != null) {
                strMessage = String.format(strMessage, args);
            }
            // The throwable goes to Log.e so its stack trace is appended to the formatted line.
            Log.e(tag, strMessage, ex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    // エラーコードのログを出力する
    public static void logError(String tag, final String moduleName, Throwable ex) {
        if (!AppConfig.customBackgroundsEnabled) {
            return;
        }

        try {
            // The module name is not used here; only the throwable is logged, with an empty
            // message.
            Log.e(tag, "", ex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

  // 通知のログを出力する
  public static void logDebug(String tag, final String moduleName,
      String message, Object... args) {
    if (!AppConfig.debugLog) {
      return;
    }

    String strMessage = "[" + moduleName + "] " + message;
    try {
      if (args != null) {
        strMessage = String.format(strMessage, args);
      }
      Log.d(tag, strMessage);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // エラーコードのログを出力する
  public static void logError(Class<?> moduleClass, String message,
      Object... args) {
    // moduleClass must be non-null; its simple name, for example "TitleNavigator", becomes the
    // bracketed module prefix.
    logError("HyBook", moduleClass.getSimpleName(), message, args);
  }

  // Warningメッセージのログを出力する
  public static void logWarning(Class<?> moduleClass, String message,
      Object... args) {
    logWarning("HyBook", moduleClass.getSimpleName(), message, args);
  }

  // 通知のログを出力する
  public static void logDebug(Class<?> moduleClass, String message,
      Object... args) {
    logDebug("HyBook", moduleClass.getSimpleName(), message, args);
  }
  
  // エラーコードのログを出力する
  public static void logError(Class<?> moduleClass, Throwable ex, String message,
          Object... args) {
    logError("HyBook", moduleClass.getSimpleName(), ex, message, args);
  }
  
  // エラーコードのログを出力する
  public static void logError(Class<?> moduleClass, Throwable ex) {
    logError("HyBook", moduleClass.getSimpleName(), ex);
  }

}
