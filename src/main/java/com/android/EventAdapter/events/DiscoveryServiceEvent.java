package com.android.EventAdapter.events;

/**
 * A message event that will be used to tell the App that the service discovery is completed.
 */
public class DiscoveryServiceEvent {

    // ~ Instance fields
    // =======================================================================================================
    private int mStatus;

    /**
     * mData and mByte are set only by the three-argument constructor. Otherwise they stay null and
     * 0.
     */
    private byte[] mData;

    private int mByte;
    /**
     * Set only by the two-argument constructor or setDeivceType. Otherwise it is 0.
     */
    private int mDeivceType;

    // ~ Constructors
    // ===============================================================================================

    /**
     * Constructor.
     *
     * @param pStatus status of the service discovery (e.g. BluetoothGatt.GATT_SUCCESS)
     */
    public DiscoveryServiceEvent(int pStatus) {
        // The status is stored as given and is not checked against BluetoothGatt codes.
        this.setmStatus(pStatus);
    }

    public DiscoveryServiceEvent(int pStatus, int pDeviceType) {
        this.setmStatus(pStatus);
        this.mDeivceType = pDeviceType;
    }

    public DiscoveryServiceEvent(int pStatus, byte[] pData, int pByte) {
        // pData is kept without copying, so later changes by the caller show through getmData.
        this.setmStatus(pStatus);
        this.setmData(pData);
        this.setmByte(pByte);
    }

    // ~ Methods
    // ===========================================================================================================

    @Override
    public String toString() {
        // Only the status is printed. Data, byte and device type are left out.
        return "DiscoveryServiceEvent{" +
                       "mStatus=" + getmStatus() +
                       '}';
    }

    /**
     * Returns the status of this event (e.g. BluetoothGatt.GATT_SUCCESS)
     *
     * @return the status of this event
     */
    public int getmStatus() {
        return mStatus;
    }

    public void setmStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    public byte[] getmData() {
        return mData;
    }

    public void setmData(byte[] mData) {
        this.mData = mData;
    }

    public int getmByte() {
        return mByte;
    }

    public void setmByte(int mByte) {
        this.mByte = mByte;
    }

    public int getDeivceType() {
        return mDeivceType;
    }

    public void setDeivceType(int deivceType) {
        this.mDeivceType = deivceType;
    }
}
