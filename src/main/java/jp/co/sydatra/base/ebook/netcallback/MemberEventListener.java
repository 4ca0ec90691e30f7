package jp.co.sydatra.base.ebook.netcallback;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Results of registration and reminder requests, each delivered with a null event.
 */
public interface MemberEventListener extends EventListener {
    public void onRegisterResult(boolean bResult, int status, String message, EventObject e);

    public void onRemindResult(boolean bResult, int status, String message, EventObject e);
}
