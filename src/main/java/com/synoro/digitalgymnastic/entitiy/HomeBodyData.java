/*
 * Data holder for the latest body measurement. Each graded metric is an Item: a value, its grade
 * and a standard whose type depends on the metric. Basal metabolism, minerals, cell mass and body
 * age are bare numbers with no grade or standard. Screens find out whether a measurement exists by
 * checking whether dateTime is null.
 */
package com.synoro.digitalgymnastic.entitiy;

/**
 * 最近一次体测（getHomeBodyData 的 data）：各项指标的值、标准和等级。
 * 等级 grade 为值所在的段减 1：低于标准的第一个最低值为 -1，其后每过一个最低值加 1（BMI 0 为正常）。
 * 没有测量时 dateTime 为 null。
 */
public class HomeBodyData {

	/** 一项指标：值、等级和标准 */
	public static class Item<S> {
		/**
		 * The metric's measured value, in the unit noted on the field that holds this Item.
		 */
		private double value;
		/**
		 * The value's band index minus one. For example, a value just above the first floor of a
		 * fat-rate standard gives 0, and a value below it gives -1. Callers add 1 to index
		 * grade-label arrays.
		 */
		private int grade;
		/**
		 * The metric's standard, typed by the S parameter of the field that holds this Item.
		 */
		private S standard;

		public double getValue() {
			return value;
		}

		public int getGrade() {
			return grade;
		}

		public S getStandard() {
			return standard;
		}
	}

	/** 只有标准范围上下限的标准（腹部肥胖率、蛋白质） */
	public static class RangeStandard {
		/**
		 * Lower and upper bounds of the standard range, used for the abdominal-obesity and protein
		 * items.
		 */
		private double standardFloor;
		private double standardCeil;

		public double getStandardFloor() {
			return standardFloor;
		}

		public double getStandardCeil() {
			return standardCeil;
		}
	}

	private String dateTime;// 检测时间
	private Item<TizhongStandard> tizhongData;// 体重 kg
	private Item<BmiStandard> bmiData;
	private Item<ZhifanglvStandard> zhifanglvData;// 体脂率 %
	private Item<NeizangzhifangStandard> neizangzhifangData;// 内脏脂肪等级
	private Item<RangeStandard> fubufeipanglvData;// 腹部肥胖率
	private Item<JiroulvStandard> jiroulvData;// 肌肉率 %
	private Item<RangeStandard> danbaizhiData;// 蛋白质
	private Item<ShuifenStandard> shuifenData;// 身体水分 %
	private Item<GuliangStandard> guliangData;// 骨量 kg
	/**
	 * These four plain numbers have no Item wrapper and no grade. Being primitives, they read as 0
	 * unless they are filled in.
	 */
	private double jichudaixie;// 基础代谢 kcal
	private double kuangwuzhi;// 矿物质 kg
	private double xibaozhongliang;// 细胞重量 kg
	private int shentinianling;// 身体年龄

	public String getDateTime() {
		return dateTime;
	}

	public Item<TizhongStandard> getTizhongData() {
		return tizhongData;
	}

	public Item<BmiStandard> getBmiData() {
		return bmiData;
	}

	public Item<ZhifanglvStandard> getZhifanglvData() {
		return zhifanglvData;
	}

	public Item<NeizangzhifangStandard> getNeizangzhifangData() {
		return neizangzhifangData;
	}

	public Item<RangeStandard> getFubufeipanglvData() {
		return fubufeipanglvData;
	}

	public Item<JiroulvStandard> getJiroulvData() {
		return jiroulvData;
	}

	public Item<RangeStandard> getDanbaizhiData() {
		return danbaizhiData;
	}

	public Item<ShuifenStandard> getShuifenData() {
		return shuifenData;
	}

	public Item<GuliangStandard> getGuliangData() {
		return guliangData;
	}

	public double getJichudaixie() {
		return jichudaixie;
	}

	public double getKuangwuzhi() {
		return kuangwuzhi;
	}

	public double getXibaozhongliang() {
		return xibaozhongliang;
	}

	public int getShentinianling() {
		return shentinianling;
	}
}
