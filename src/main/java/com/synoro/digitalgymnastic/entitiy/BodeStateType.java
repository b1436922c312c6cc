/*
 * Lists twelve body report detail types as enum constants in declaration order.
 */
package com.synoro.digitalgymnastic.entitiy;

/**
 * 报告详细类型
 *
 */
public enum BodeStateType {
    体质指数BMI,
    身体脂肪率,
    内脏脂肪水平,
    腹部肥胖率,
    基础代谢率,
    肌肉率,
    蛋白质重量比,
    身体水分,
    骨量,
    身体年龄,
    细胞重量,
    矿物质含量;
}
