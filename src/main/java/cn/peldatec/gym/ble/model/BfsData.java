/*
 * Plain mutable bean: each field has one getter and one setter with no checks, conversion or
 * rounding, so any value, null included, is stored and returned exactly as given.
 */
package cn.peldatec.gym.ble.model;

/**
 * Body-fat scale data: the user profile sent to the scale (userid, gender, age, height cm) and the
 * reading it returns (weight kg, fat %, moisture %, bone kg, muscle %, visceral fat, kcal, BMI).
 * A weight-only frame leaves everything but weight null.
 */
public class BfsData {

    /**
     * The four profile fields are boxed Integers, so one never set reads back as null, and
     * unboxing such a getter result into an int throws NullPointerException.
     */
    private Integer userid;
    private Integer gender;
    private Integer age;
    private Integer height;
    /**
     * The reading fields are boxed Doubles and follow the same null rule. A caller that unboxes
     * them must first check for null, above all on a frame where only weight is filled.
     */
    private Double weight;
    private Double fat;
    private Double moisture;
    private Double bone;
    private Double muscle;
    private Double purtenancefat;
    private Double calori;
    private Double bmi;

    public Integer getUserid() {
        return userid;
    }

    public void setUserid(Integer userid) {
        this.userid = userid;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Double getWeight() {
        return weight;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public Double getFat() {
        return fat;
    }

    public void setFat(Double fat) {
        this.fat = fat;
    }

    public Double getMoisture() {
        return moisture;
    }

    public void setMoisture(Double moisture) {
        this.moisture = moisture;
    }

    public Double getBone() {
        return bone;
    }

    public void setBone(Double bone) {
        this.bone = bone;
    }

    public Double getMuscle() {
        return muscle;
    }

    public void setMuscle(Double muscle) {
        this.muscle = muscle;
    }

    public Double getPurtenancefat() {
        return purtenancefat;
    }

    public void setPurtenancefat(Double purtenancefat) {
        this.purtenancefat = purtenancefat;
    }

    public Double getCalori() {
        return calori;
    }

    public void setCalori(Double calori) {
        this.calori = calori;
    }

    public Double getBmi() {
        return bmi;
    }

    public void setBmi(Double bmi) {
        this.bmi = bmi;
    }
}
