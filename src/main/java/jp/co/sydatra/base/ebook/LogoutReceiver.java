/*
 * On any broadcast, starts a logout through a new LoginService; the LogoutCallback reaches the
 * application through this receiver's app field.
 */
package jp.co.sydatra.base.ebook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.sydatra.base.ebook.net.app.LoginService;

public class LogoutReceiver extends BroadcastReceiver {

    public final EbookApplication app;

    public LogoutReceiver(EbookApplication app) {
        this.app = app;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final LoginService service = new LoginService();
        service.logout(new LogoutCallback(this));
    }
}
