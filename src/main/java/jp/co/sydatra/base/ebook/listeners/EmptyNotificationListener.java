/*
 * Gives the four NotificationListener callbacks empty bodies, so a caller can subclass it and
 * override only the notification results it handles.
 */
package jp.co.sydatra.base.ebook.listeners;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.account.NotificationListener;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.NotificationBookInformation;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.NotificationServiceInformation;

/**
 * NotificationListenerのオブジェクト作成を簡便化するための空のリスナー
 */
public class EmptyNotificationListener implements NotificationListener {
    /**
     * The first argument is an error flag rather than a success flag, so an override should treat
     * true as the failing case.
     */
    @Override
    public void onResult(boolean errorflag, int actionid, String message, EventObject event) {

    }

    @Override
    public void onUpdateResult(boolean errorflag, int actionid, String message, EventObject event) {

    }

    /**
     * The book and service results arrive through separate callbacks, and neither is read here.
     */
    @Override
    public void onBookInformation(NotificationBookInformation book, int actionid, String message, EventObject event) {

    }

    @Override
    public void onServiceInformation(NotificationServiceInformation service, int actionid, String message, EventObject event) {

    }
}
