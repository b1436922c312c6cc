package com.android.EventAdapter.events;

import android.bluetooth.BluetoothSocket;

import com.android.EventAdapter.EventBus;

/**
 * If we want to pass some mData to our listener, we can use a {@link ControlEvent}.
 */
public class ControlEvent {

    /**
     * Constructors accept any int, so mEvents is not limited to these four codes.
     */
    public static final int EVENT_RETURN_DATE = 100;          //获取到数据回调
    public static final int EVENT_CAN_NOT_SCAN_DEVICE = 200; //找不到设备
    public static final int EVENT_DISCONTENTED = 300;         //断开连接
    public static final int EVENT_OTHER_EXCETION = 400;      //其他情况，蓝牙断电等等

    // ~ Instance
    // fields
    // =======================================================================================================
    /**
     * A description of the event.
     */
    private final int mEvents;
    /**
     * Each constructor fills at most one payload field. The others stay null or 0, so a receiver
     * must read the field that matches how the event was built.
     */
    private String    mContent;
    private int mNumber;
    private BluetoothSocket mBluetoothSocket;
    private byte[] mByteContent;
    private String[] mStringArrayStringContent;

    // ~ Constructors
    // ===============================================================================================

    /**
     * Constructor.
     *
     * @param pEvent event type
     *
     */
    public ControlEvent(int pEvent) {
        // mEvents is final, so the event type is fixed at construction. Payload fields can still
        // change through their setters.
        mEvents = pEvent;
    }

    /**
     * Constructor.
     *
     * @param pEvent event type
     *
     */
    public ControlEvent(int pEvent, BluetoothSocket pBluetoothSocket) {
        mEvents = pEvent;
        this.setmBluetoothSocket(pBluetoothSocket);
    }

    /**
     * Stores an int payload that is read back with getmNumber.
     */
    public ControlEvent(int pEvent, int pInte) {
        mNumber = pInte;
        mEvents = pEvent;
    }

    /**
     * Constructor.
     *  @param pEvent event type
     * @param pString string mContent to send to Fragment
     */
    public ControlEvent(int pEvent, String pString) {
        mEvents = pEvent;
        this.setmContent(pString);
    }

    public ControlEvent(int pEvent, byte[] pMessage) {
        mEvents = pEvent;
        // The byte array is stored as passed, not copied, so the sender and all receivers share
        // it.
        this.setmByteContent(pMessage);
    }

    public ControlEvent(int pEvent, String[] pMessage) {
        mEvents = pEvent;
        // The string array is shared the same way: stored as passed, not copied.
        this.setmStringArrayStringContent(pMessage);
    }

    // ~ Methods
    // ===========================================================================================================

    @Override
    public String toString() {
        // Only the event code is printed. No payload field is included.
        return "DiscoveryServiceEvent{" +
                       "mEvents=" + getmEvents() +
                       '}';
    }

    /**
     * Returns the description of this event.
     *
     * @return description of this event
     */
    public int getmEvents() {
        return mEvents;
    }


    /**
     * Convenience method to post a {@link ControlEvent} to the UI Thread.
     *
     * @param pEvent event type
     */
    public static void postToUI(int pEvent) {
        // Each postToUI variant builds a new event and posts it to the shared EventBus instance,
        // so every call gives subscribers a separate event object.
        ControlEvent _eventControlEvent = new ControlEvent(pEvent);
        EventBus.getInstance().post(_eventControlEvent);
    }

    public static void postToUI(int pEvent, BluetoothSocket pBluetoothSocket) {
        ControlEvent _eventControlEvent = new ControlEvent(pEvent, pBluetoothSocket);
        EventBus.getInstance().post(_eventControlEvent);
    }

    public static void postToUI(int pEvent, int pNumber) {
        ControlEvent _eventControlEvent = new ControlEvent(pEvent, pNumber);
        EventBus.getInstance().post(_eventControlEvent);
    }

    /**
     * Convenience method to post a {@link ControlEvent} with a mContent to the UI Thread.
     *
     * @param pEvent event type
     * @param pString string mContent to send to Fragment
     */
    public static void postToUIWithContent(int pEvent, String pString) {
        ControlEvent _eventControlEvent = new ControlEvent(pEvent, pString);
        EventBus.getInstance().post(_eventControlEvent);
    }

    /**
     * The array reaches subscribers by reference. Changing it after posting changes what they see.
     */
    public static void postToUIWithByteArray(int pEvent, byte[] pMessage) {
        ControlEvent _eventControlEvent = new ControlEvent(pEvent, pMessage);
        EventBus.getInstance().post(_eventControlEvent);
    }

    public static void postToUIWithStringArray(int pEvent, String[] pMessage) {
        ControlEvent _eventControlEvent = new ControlEvent(pEvent, pMessage);
        EventBus.getInstance().post(_eventControlEvent);
    }

    public String getmContent() {
        return mContent;
    }

    public void setmContent(String mContent) {
        this.mContent = mContent;
    }

    public void setmByteContent(byte[] pByteContent) {
        this.mByteContent = pByteContent;
    }

    public byte[] getmByteContent() {
        return mByteContent;
    }

    public String[] getmStringArrayStringContent() {
        return mStringArrayStringContent;
    }

    public void setmNumber(int mNumber) {
        this.mNumber = mNumber;
    }

    public int getmNumber() {
        return mNumber;
    }

    public void setmStringArrayStringContent(String[] mStringArrayStringContent) {
        this.mStringArrayStringContent = mStringArrayStringContent;
    }

    public BluetoothSocket getmBluetoothSocket() {
        return mBluetoothSocket;
    }

    public void setmBluetoothSocket(BluetoothSocket mBluetoothSocket) {
        this.mBluetoothSocket = mBluetoothSocket;
    }
}
