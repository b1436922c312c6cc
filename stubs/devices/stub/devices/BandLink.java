// Stands in for the band's side of its packets, above the maker's absent Parser (the app's AirBLEService, recording the commands).
package stub.devices;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import com.drariro.air.ble.OnBleNotification;
import com.synoro.digitalgymnastic.service.AirBLEService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the band's side of its packets. The maker's Parser (native library and licence
 * absent) can neither build nor read the band's packets, so the band is played above it: this is
 * the app's own AirBLEService (its GATT link to a BandAdvertiser runs unchanged) that also keeps,
 * decoded, what each command would have told the band while linked (commands). When the app closes
 * its link, the phone no longer lists the band as connected. The band's answers are given
 * through the OnBleNotification the app registers on the link (notification()), as Parser would
 * hand them over.
 */
public class BandLink extends AirBLEService {

    /** what reached the band, in order: "settings", "alarm [on1, h1, m1, on2, h2, m2] week1 week2", "call name X", … */
    public final List<String> commands = new ArrayList<String>();
    private OnBleNotification mNotification;
    /** the band the app links to (the latest address it was started with) */
    private String mBand;

    /** Builds the link and makes it the service the app's bindService(AirBLEService) reaches. */
    public static BandLink serve() {
        BandLink link = Robolectric.buildService(BandLink.class).create().get();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, AirBLEService.class),
                new ComponentName(app, AirBLEService.class), link.onBind(null));
        return link;
    }

    /** Runs the app's startService(AirBLEService) calls (the band to link to) on this link. */
    public void takeStarts() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (AirBLEService.class.getName().equals(i.getComponent().getClassName())) {
                onStartCommand(i, 0, 1);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int _result = super.onStartCommand(intent, flags, startId);
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("address"))) {
            mBand = intent.getStringExtra("address");
        }
        return _result;
    }

    @Override
    public void close() {
        super.close();
        if (mBand != null) {
            BandAdvertiser.unlist(mBand);
        }
    }

    /** A command reaches the band only over a link. */
    private void send(String command) {
        if (mBand != null && BandAdvertiser.listed(mBand)) {
            commands.add(command);
        }
    }

    /** The app's receiver of the band's answers, null before the link is ready. */
    public OnBleNotification notification() {
        return mNotification;
    }

    @Override
    public void setNotifyBt(OnBleNotification notification) {
        mNotification = notification;
        super.setNotifyBt(notification);
    }

    @Override
    public void setAlarm(int[] data, String oneWeek, String twoWeek) {
        send("alarm " + Arrays.toString(data) + " " + oneWeek + " " + twoWeek);
        super.setAlarm(data, oneWeek, twoWeek);
    }

    @Override
    public void SendCallIncome(String name) {
        send("call name " + name);
        super.SendCallIncome(name);
    }

    @Override
    public void sendCallInWithNumber(String number) {
        send("call number " + number);
        super.sendCallInWithNumber(number);
    }

    @Override
    public void sendCallOut() {
        send("call end");
        super.sendCallOut();
    }

    @Override
    public void AppNotification(String title, String msg) {
        send("notify " + title + " " + msg);
        super.AppNotification(title, msg);
    }

    @Override
    public void readDeviceConfig() {
        send("settings");
        super.readDeviceConfig();
    }

    @Override
    public void getSpData() {
        send("steps");
        super.getSpData();
    }

    @Override
    public void GetSleep() {
        send("sleep");
        super.GetSleep();
    }
}
