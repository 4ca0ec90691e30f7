/*
 * Single callback reporting a password request's success, status and message.
 */
package jp.co.sydatra.base.ebook.library;

import java.util.EventObject;

/**
 * パスワード処理結果のリスナ
 */
public interface PasswordListener {
    void onResult(boolean success, int status, String message, EventObject source);
}
