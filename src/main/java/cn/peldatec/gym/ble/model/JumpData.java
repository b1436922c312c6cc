package cn.peldatec.gym.ble.model;

public class JumpData {
    /**
     * Filled by BleService: jumpdir from signed byte 1, jumpnum from bytes 2-5 and jumptime from
     * bytes 6-7, both big-endian.
     */
    private Integer  jumpdir;
    private Double jumpnum;
    private Double jumptime;
    public Double getJumpnum() {
        return jumpnum;
    }

    public void setJumpnum(Double jumpnum) {
        this.jumpnum = jumpnum;
    }


    public Double getJumptime() {
        return jumptime;
    }

    public void setJumptime(Double jumptime) {
        this.jumptime = jumptime;
    }

    public Integer getJumpdir() {
        return jumpdir;
    }

    public void setJumpdir(Integer jumpdir) {
        this.jumpdir = jumpdir;
    }

    @Override
    public String toString() {
        return "JumpData [jumpdir=" + jumpdir + ", jumpnum=" + jumpnum
                + ", jumptime=" + jumptime + "]";
    }

}
