/*
 * Exercises three GATT services under Robolectric: each test registers a device, starts the
 * service and checks the events it posts on the shared EventBus. An anonymous subscriber collects
 * every event in arrival order. last() takes the newest event of a type out of that list, and
 * parse() runs a saved notification's bytes through BleService.parseData so decoded values can be
 * checked.
 */
package com.android.EventAdapter.service.gatt;

import static com.synoro.digitalgymnastic.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;

import com.android.EventAdapter.EventAdapter;
import com.android.EventAdapter.EventBus;
import com.android.EventAdapter.events.CharacteristicChangedEvent;
import com.android.EventAdapter.events.DescriptorWriteEvent;
import com.android.EventAdapter.events.DiscoveryServiceEvent;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import cn.peldatec.gym.ble.model.BaseData;
import cn.peldatec.gym.ble.model.BfsData;
import cn.peldatec.gym.ble.model.DeviceData;
import cn.peldatec.gym.ble.model.HeartRateData;
import cn.peldatec.gym.ble.model.JumpData;
import cn.peldatec.gym.ble.service.BleService;
import cn.peldatec.gym.ble.service.DeviceType;
import stub.devices.BodyFatScale;
import stub.devices.HeartRateStrap;
import stub.devices.SkippingRope;

/**
 * The GATT services' contract with the screens, driven by the device stand-ins: start → link →
 * DescriptorWriteEvent(type, 0) → notifications as CharacteristicChangedEvent(type) → link loss as
 * DiscoveryServiceEvent(3, type). The app's Application is not in the build yet, hence the plain one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GattServicesTest {

    /**
     * Filled by the subscriber and drained by last(); each test instance has its own list.
     */
    private final List<Object> mEvents = new ArrayList<Object>();
    /** the bytes each notification carried (the characteristic object is reused by the next one) */
    private final Map<Object, byte[]> mValues = new IdentityHashMap<Object, byte[]>();
    private final Object mScreen = new Object() {
        @Subscribe public void on(DescriptorWriteEvent e) { mEvents.add(e); }
        @Subscribe public void on(CharacteristicChangedEvent e) {
            mEvents.add(e);
            mValues.put(e, e.getCharacteristic().getValue().clone());
        }
        @Subscribe public void on(DiscoveryServiceEvent e) { mEvents.add(e); }
    };

    @Before
    public void setUp() {
        // The shadowed default adapter is made to report Bluetooth as enabled before any service
        // starts.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        EventBus.getInstance().register(mScreen);
    }

    @After
    public void tearDown() {
        // Unregistering stops this test's subscriber from receiving events after the test, since
        // the bus instance outlives it.
        EventBus.getInstance().unregister(mScreen);
    }

    private <T> T last(Class<T> pType) {
        idle();
        for (int i = mEvents.size() - 1; i >= 0; i--) {
            if (pType.isInstance(mEvents.get(i))) {
                // Removing the match means the next call for the same type finds the event before
                // it, which the scale test uses to read its two frames newest first.
                return pType.cast(mEvents.remove(i));
            }
        }
        // The message lists the events still held, to show what arrived instead.
        throw new AssertionError("no " + pType.getSimpleName() + " in " + mEvents);
    }

    private BaseData parse(CharacteristicChangedEvent pEvent, Integer pDeviceNo) {
        DeviceData _data = new DeviceData();
        _data.setBytes(mValues.get(pEvent));
        _data.setDeviceno(pDeviceNo);
        return new BleService().parseData(_data);
    }

    @Test
    public void heartRateStrapNotifiesAndReconnectsAfterADrop() {
        HeartRateStrap strap = new HeartRateStrap("HRM-Pro", "00:11:22:33:44:55");
        EventAdapter.getInstance().setHeartRateBluetoothDevice(strap.getDevice());
        ServiceController<GattServiceForBLE4HeartRate> service =
                Robolectric.buildService(GattServiceForBLE4HeartRate.class).create().startCommand(0, 1);
        assertEquals(0, last(DescriptorWriteEvent.class).getStatus());

        assertTrue(strap.beat(300));
        CharacteristicChangedEvent beat = last(CharacteristicChangedEvent.class);
        assertEquals(5, beat.getDeviceType());
        assertEquals(300, (int) ((HeartRateData) parse(beat, DeviceType.HEART_RATE_CLOTHES).getData()).getHeartrate());

        strap.drop();
        DiscoveryServiceEvent lost = last(DiscoveryServiceEvent.class);
        assertEquals(3, lost.getmStatus());
        assertEquals(5, lost.getDeivceType());
        // The link's first BluetoothGatt is kept so the test can check that reconnecting closes
        // it.
        BluetoothGatt first = strap.getGatt();
        service.startCommand(0, 2);            // ActivityHeartRate: connectHeartRate again
        strap.comeBack();
        DescriptorWriteEvent again = last(DescriptorWriteEvent.class);
        assertEquals(5, again.getDeviceType());
        assertTrue(shadowOf(first).isClosed());
        assertTrue(strap.beat(72));
        assertEquals(72, (int) ((HeartRateData) parse(last(CharacteristicChangedEvent.class),
                DeviceType.HEART_RATE_CLOTHES).getData()).getHeartrate());

        service.destroy();
        // Destroying the service must close the current client too.
        assertTrue(shadowOf(strap.getGatt()).isClosed());
    }

    @Test
    public void ropeStartedAgainReportsTheSameLinkAndItsLoss() {
        SkippingRope rope = new SkippingRope("SR428-01", "00:11:22:33:44:66");
        EventAdapter.getInstance().setRopebluetoothDevice(rope.getDevice());
        ServiceController<GattServiceForBLE4Rope> service =
                Robolectric.buildService(GattServiceForBLE4Rope.class).create().startCommand(0, 1);
        DescriptorWriteEvent ready = last(DescriptorWriteEvent.class);
        assertEquals(4, ready.getDeviceType());
        assertEquals(0, ready.getStatus());

        service.startCommand(0, 2);            // ActivityJump after ActivityRopeConnect
        // A second start must report the existing link's descriptor again instead of connecting
        // anew; the shadow records one BluetoothGatt for the device.
        assertEquals(ready.getDescriptor(), last(DescriptorWriteEvent.class).getDescriptor());
        assertEquals(1, shadowOf(rope.getDevice()).getBluetoothGatts().size());

        assertTrue(rope.jumps(120));
        CharacteristicChangedEvent frame = last(CharacteristicChangedEvent.class);
        assertEquals(4, frame.getDeviceType());
        assertEquals(120.0, ((JumpData) parse(frame, DeviceType.JUMP).getData()).getJumpnum(), 0);
        assertTrue(rope.badFrame(121));
        // A corrupt frame must still arrive as an event but parse to status code -1.
        assertEquals(-1, parse(last(CharacteristicChangedEvent.class), DeviceType.JUMP).getStatuscode());

        rope.drop();
        assertEquals(4, last(DiscoveryServiceEvent.class).getDeivceType());
    }

    @Test
    public void scaleTakesTheProfileOnTheHandedOverCharacteristicAndSendsItsFrames() {
        BodyFatScale scale = new BodyFatScale("VScale", "00:11:22:33:44:77");
        EventAdapter.getInstance().setBluetoothDevice(scale.getDevice());
        Robolectric.buildService(GattServiceForBLE.class).create().startCommand(0, 1);
        DescriptorWriteEvent ready = last(DescriptorWriteEvent.class);
        assertEquals(3, ready.getDeviceType());
        // as ActivityBoundScale does: the profile command on the handed-over characteristic
        ready.getDescriptor().setValue(new byte[]{0x10, 2, 0, 30, (byte) 175});
        // The write must be accepted by the GATT client before the scale is weighed.
        assertTrue(ready.getmGatt().writeCharacteristic(ready.getDescriptor()));

        assertTrue(scale.weigh(66.6, 20.0, 55.0, 3.0, 40.0, 5, 1500));
        // weigh produces two notifications: the newest is the full record, and the one before it
        // is the interim record, which has a weight but no BMI.
        BfsData full = (BfsData) parse(last(CharacteristicChangedEvent.class), DeviceType.BFS).getData();
        BfsData interim = (BfsData) parse(last(CharacteristicChangedEvent.class), DeviceType.BFS).getData();
        assertEquals(66.6, interim.getWeight(), 0);
        assertEquals(null, interim.getBmi());
        // Arrays.asList compares boxed values with equals, so the first four getters must return
        // Integer and the rest Double; 5.0 and 1500.0 would not match an Integer.
        assertEquals(Arrays.asList(2, 0, 30, 175, 66.6, 20.0, 55.0, 3.0, 40.0, 5.0, 1500.0, 21.7),
                Arrays.asList(full.getUserid(), full.getGender(), full.getAge(), full.getHeight(), full.getWeight(),
                        full.getFat(), full.getMoisture(), full.getBone(), full.getMuscle(),
                        full.getPurtenancefat(), full.getCalori(), full.getBmi()));

        scale.drop();
        DiscoveryServiceEvent lost = last(DiscoveryServiceEvent.class);
        // The loss event carries the scale's device type 3, the same as its descriptor event.
        assertEquals(3, lost.getDeivceType());
    }
}
